package com.ibm.systemz.jcl.editor.core.ast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import lpg.runtime.IToken;
import lpg.runtime.Token;

import org.junit.jupiter.api.Test;

/**
 * Left-recursive job lists as the parser builds them for A,B: a first node with no earlier list
 * and no comma, then one that holds it, a comma and B.
 */
class JobListNodesTest {

	private static IToken token(int index) {
		Token t = new Token(index, index, 0);
		t.setTokenIndex(index);
		return t;
	}

	@Test
	void aJobListingStartsWithOneJobGroupName() {
		IToken a = token(0), comma = token(1), b = token(2);
		JobListing first = new JobListing(a, a, null, null, new JobGroupJobName(a));
		JobListing listing = new JobListing(a, b, first, new ASTNodeToken(comma), new JobGroupJobName(b));
		assertSame(listing, first.getParent());
		JobListing again = new JobListing(a, a, null, null, new JobGroupJobName(a));
		assertEquals(first, again);
		assertEquals(first.hashCode(), again.hashCode());
	}

	@Test
	void aListOfJobsStartsWithOneJobName() {
		IToken a = token(0), comma = token(1), b = token(2);
		ListOfJobs first = new ListOfJobs(a, a, null, null, new ASTNodeToken(a));
		ListOfJobs list = new ListOfJobs(a, b, first, new ASTNodeToken(comma), new ASTNodeToken(b));
		assertSame(list, first.getParent());
		ListOfJobs again = new ListOfJobs(a, a, null, null, new ASTNodeToken(a));
		assertEquals(first, again);
		assertEquals(first.hashCode(), again.hashCode());
	}
}
