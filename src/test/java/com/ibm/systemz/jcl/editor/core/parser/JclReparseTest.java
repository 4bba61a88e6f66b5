package com.ibm.systemz.jcl.editor.core.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.systemz.common.editor.parse.MessageHandler;
import com.ibm.systemz.jcl.editor.core.ast.ExecStatement;
import com.ibm.systemz.jcl.editor.core.ast.JclJob;
import com.ibm.systemz.jcl.editor.core.ast.JclJobList;
import com.ibm.systemz.jcl.editor.core.ast.JclStatement;
import com.ibm.systemz.jcl.editor.core.ast.JobStep;
import com.ibm.systemz.jcl.editor.core.ast.JobStepList;
import com.ibm.systemz.jcl.editor.core.ast.ProgramSpecifier;

import lpg.runtime.IAst;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;
import org.junit.jupiter.api.Test;

/**
 * After an edit, the changed statement is re-parsed from the new token stream
 * (JclPrsStream's affected token range, JclParserImpl.reparse): its nodes are new, the rest of the
 * tree stays as it was.
 */
class JclReparseTest {

	private static String program(IAst stepStatement) {
		ExecStatement exec = (ExecStatement) ((JclStatement) stepStatement).getExecStatement();
		return ((ProgramSpecifier) exec.getProgramSpecifier()).getProgramName().toString();
	}

	@Test
	void theEditedStatementIsReparsedAndTheRestStays() {
		String before = "//J  JOB 1\n//S1 EXEC PGM=ONE\n//S2 EXEC PGM=TWO\n//S3 EXEC PGM=THREE\n";
		JclParseController controller = new JclParseController();
		controller.initialize(null, null, new MessageHandler());
		JobStepList steps = ((JclJob) ((JclJobList) controller.parse(before, null)).getJclJobAt(0)).getJobStepList();
		JobStep s2 = (JobStep) steps.getJobStepAt(1), s3 = (JobStep) steps.getJobStepAt(2);

		// the edit: S2 runs another program
		String after = before.replace("PGM=TWO", "PGM=SECOND");
		int offset = after.indexOf("SECOND");
		JclLexerImpl lexer = new JclLexerImpl(after.toCharArray(), "test.jcl");
		JclPrsStream tokens = new JclPrsStream(lexer);
		lexer.lexer(tokens);
		int[] range = tokens.getAffectedTokenRange(offset, "SECOND".length());
		IRegion region = new Region(range[0], range[1] - range[0] + 1);
		assertEquals(offset, tokens.getTokenAt(range[1]).getStartOffset());

		IAst reparsed = (IAst) new JclParserImpl().reparse(s2, tokens, region, null, true);
		// the statements up to the edit are read again, S2 with its new program; S3 is not touched
		JobStepList newSteps = ((JclJob) ((JclJobList) reparsed).getJclJobAt(0)).getJobStepList();
		assertEquals(2, newSteps.size());
		assertEquals("SECOND", program(((JobStep) newSteps.getJobStepAt(1)).getJclStatement()));
		assertEquals("TWO", program(s2.getJclStatement()));
		assertSame(s3, steps.getJobStepAt(2));
		assertEquals("THREE", program(s3.getJclStatement()));
	}
}
