/*
 * Walks JclKWLexer's keyword-kind table and checks two things: each keyword's text lexes back to
 * its kind in upper and lower case, and near-miss words fall back to the identifier kind.
 */
package com.ibm.systemz.jcl.editor.core.parse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.systemz.jcl.editor.core.parser.JclParseUtilities;

import org.junit.jupiter.api.Test;

/**
 * Every JCL keyword is found with its token kind; a word that is no keyword gets none.
 */
class JclKWLexerTest {

	/**
	 * Handed to the lexer as the kind for words that are not keywords; the test only compares
	 * results against it.
	 */
	private static final int IDENTIFIER = 57;

	private static int kind(String word) {
		// The end offset is inclusive, hence the length minus one.
		return new JclKWLexer(word.toCharArray(), IDENTIFIER).lexer(0, word.length() - 1);
	}

	@Test
	void everyKeywordIsFoundAndOtherWordsAreNot() {
		int[] kinds = new JclKWLexer(null, IDENTIFIER).getKeywordKinds();
		// Entries from index 1 are taken as keyword kinds; index 0 is not checked.
		for (int rule = 1; rule < kinds.length; rule++) {
			String keyword = JclParsersym.orderedTerminalSymbols[kinds[rule]];
			assertEquals(kinds[rule], kind(keyword), keyword);
			assertEquals(kinds[rule], kind(keyword.toLowerCase()), keyword);
			assertTrue(JclParseUtilities.isKeywordType(kinds[rule]), keyword);
			assertEquals(keyword, JclParseUtilities.getKeywordForRuleName(keyword.toLowerCase()));
		}
		// longer, shorter and other words are identifiers
		for (String word : new String[] { "EXECX", "EXE", "P241" })
			assertEquals(IDENTIFIER, kind(word), word);
		assertNull(JclParseUtilities.getKeywordForRuleName("MYJOB"));
		assertFalse(JclParseUtilities.isKeywordType(IDENTIFIER));
	}
}
