/*
 * Runs JclParseController over JCL text and inspects the node tree and the messages it leaves in a
 * MessageHandler. One shared deck covers JOB continuation, SET, EXEC, DD with in-stream data, an
 * unknown operation and an IF/ELSE block. Smaller decks cover a missing operation, a trailing
 * comma, JES control statements and DLM delimiters. The static parse helper and the JOB deck are
 * also used by other tests in this package.
 */
package com.ibm.systemz.jcl.editor.core.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.systemz.common.editor.parse.MessageHandler;
import com.ibm.systemz.jcl.editor.core.ast.DDStatement;
import com.ibm.systemz.jcl.editor.core.ast.DelimiterStatement;
import com.ibm.systemz.jcl.editor.core.ast.DsnameValue;
import com.ibm.systemz.jcl.editor.core.ast.ExecStatement;
import com.ibm.systemz.jcl.editor.core.ast.IfStatementBlock;
import com.ibm.systemz.jcl.editor.core.ast.Instream_DataSet1;
import com.ibm.systemz.jcl.editor.core.ast.JclJob;
import com.ibm.systemz.jcl.editor.core.ast.JclJobList;
import com.ibm.systemz.jcl.editor.core.ast.JclStatement;
import com.ibm.systemz.jcl.editor.core.ast.JobKeywordParm;
import com.ibm.systemz.jcl.editor.core.ast.JobStatement;
import com.ibm.systemz.jcl.editor.core.ast.JobStep;
import com.ibm.systemz.jcl.editor.core.ast.JobStepList;
import com.ibm.systemz.jcl.editor.core.ast.SetStatement;

import java.util.Objects;

import org.junit.jupiter.api.Test;

/**
 * JclParseController, as the editor calls it, lexes and parses a JCL job into its node
 * tree; a syntax error is reported with its position, and the parse goes on after it.
 */
class JclParseControllerTest {

	/**
	 * Shared with other tests, so changing a line here moves the positions and node counts
	 * asserted there and below, such as the BOGUS message on the eleventh JCL line, column 12.
	 */
	static final String JOB = String.join("\n",
			"//MYJOB    JOB (ACCT,'D548'),'A PROGRAMMER',CLASS=A,",
			"//             MSGLEVEL=(1,1),NOTIFY=&SYSUID",
			"//* A COMMENT LINE",
			"//         SET HLQ=SYS1",
			"//STEP1    EXEC PGM=IEFBR14,REGION=4M",
			"//DD1      DD  DSN=&HLQ..DATA,DISP=(NEW,CATLG),",
			"//             SPACE=(CYL,(1,1)),UNIT=3390",
			"//SYSIN    DD  *",
			"  IN-STREAM DATA",
			"/*",
			"//STEP2    BOGUS PGM=X",
			"//         IF (STEP1.RC = 0) THEN",
			"//STEP3    EXEC MYPROC,P1='A B'",
			"//         ELSE",
			"//STEP4    EXEC PGM=IEFBR14",
			"//         ENDIF",
			"//", "");

	/** The statement a job step holds (EXEC, DD, IF block ...). */
	static Object content(JobStepList steps, int i) {
		JclStatement st = (JclStatement) ((JobStep) steps.getJobStepAt(i)).getJclStatement();
		// Of the JclStatement's children, the first non-null one is taken as the step's statement;
		// if none is set, the result is null.
		return st.getAllChildren().stream().filter(Objects::nonNull).findFirst().orElse(null);
	}

	static Object parse(String text, MessageHandler handler) {
		// Each call builds a fresh controller, so messages go only to the handler that is passed
		// in.
		JclParseController controller = new JclParseController();
		controller.initialize(null, null, handler);
		return controller.parse(text, null);
	}

	@Test
	void parsesAJobIntoItsNodesAndGoesOnAfterAnError() {
		MessageHandler handler = new MessageHandler();
		JclJobList jobs = assertInstanceOf(JclJobList.class, parse(JOB, handler));
		JclJob job = (JclJob) jobs.getJclJobAt(0);

		JobStatement card = job.getJobStatement();
		assertEquals("MYJOB", card.getJobName().toString());
		assertNotNull(card.getPositionalJobParameters());
		// the continuation line's parameters belong to the JOB statement
		assertEquals(3, card.getJobKeywordParms().size());
		// CLASS=A, MSGLEVEL=(1,1) and NOTIFY=&SYSUID make three parameters, so index 2 is the
		// NOTIFY one.
		assertEquals("NOTIFY=&SYSUID", ((JobKeywordParm) card.getJobKeywordParms().getJobKeywordParmAt(2)).toString());

		JobStepList steps = job.getJobStepList();
		Class<?>[] expected = { SetStatement.class, ExecStatement.class, DDStatement.class, DDStatement.class,
				Instream_DataSet1.class, DelimiterStatement.class, IfStatementBlock.class };
		assertEquals(expected.length, steps.size());
		for (int i = 0; i < expected.length; i++)
			assertInstanceOf(expected[i], content(steps, i));
		DDStatement dd = (DDStatement) content(steps, 2);
		assertEquals("DD1", dd.getDDName().toString());
		// DSN, DISP, SPACE and UNIT, with SPACE, from the continuation line, at index 2.
		assertEquals(4, dd.getDDKeywordParmsList().size());
		assertEquals("SPACE=(CYL,(1,1))", dd.getDDKeywordParmsList().getElementAt(2).toString());
		// DSN=&HLQ..DATA must yield a DsnameValue node somewhere under the first parameter.
		assertTrue(dd.getDDKeywordParmsList().getElementAt(0).getAllChildren().stream().anyMatch(DsnameValue.class::isInstance));

		IfStatementBlock block = (IfStatementBlock) content(steps, 6);
		assertEquals(1, block.getThenStatements().size());
		assertEquals(1, block.getElseStatements().size());
		assertNotNull(block.getEndifStatement());
		// The closing // line becomes the job's null statement.
		assertNotNull(job.getNullStatement());

		// the unknown operation is reported at its line and column; the statements after it are parsed
		assertEquals(1, handler.getMessages().size(), handler.getMessages().toString());
		MessageHandler.Message m = handler.getMessages().get(0);
		// BOGUS sits on the eleventh line of JOB and begins in column 12, after //STEP2 and four
		// blanks; both numbers count from one.
		assertEquals(11, m.line);
		assertEquals(12, m.column);
		assertTrue(m.text.contains("BOGUS"), m.text);
	}

	@Test
	void aStatementWithoutOperationIsReported() {
		MessageHandler handler = new MessageHandler();
		// The second line has a name but no operation.
		JclJobList jobs = (JclJobList) parse("//J JOB 1\n//STEP1\n//S2 EXEC PGM=X\n", handler);
		assertEquals(1, handler.getMessages().size());
		assertEquals(2, handler.getMessages().get(0).line);
		// Only S2 becomes a step, and with no closing // line there is no null statement.
		assertEquals(1, ((JclJob) jobs.getJclJobAt(0)).getJobStepList().size());
		assertNull(((JclJob) jobs.getJclJobAt(0)).getNullStatement());
	}

	@Test
	void aLastCommaWithoutContinuationIsReportedAtTheComma() {
		// Each statement ends in a comma and is followed by a DD line instead of a continuation.
		for (String st : new String[] { "JOB 1,'X',", "EXEC PGM=X,", "DD DSN=A.B,", "SET A=B,", "OUTPUT CLASS=A,", "PROC A=1," }) {
			MessageHandler handler = new MessageHandler();
			parse("//J0 JOB 1\n//N1 " + st + "\n//D2 DD DUMMY\n", handler);
			// "//N1 " takes five columns, so the final comma sits at column 5 plus the statement's
			// length; for "SET A=B," that is 13.
			assertEquals("2:" + (5 + st.length()) + " The statement ends with a comma, but no continuation line follows.",
					handler.getMessages().get(0).toString(), st);
			assertEquals(st.startsWith("PROC") ? 2 : 1, handler.getMessages().size(), handler.getMessages().toString()); // PROC: PEND missing
		}
	}

	@Test
	void jesControlStatementsAreBuilt() {
		MessageHandler handler = new MessageHandler();
		JclJobList jobs = (JclJobList) parse("/*ROUTE PRINT RMT5\n//J1 JOB 1\n/*JOBPARM LINES=100\n//*MAIN CLASS=A\n"
				+ "/*$ VS,'D A'\n//S1 EXEC PGM=X\n", handler);
		JclJob job = (JclJob) jobs.getJclJobAt(0);
		assertEquals(0, handler.getMessages().size(), handler.getMessages().toString());
		assertEquals("/*", job.getPreJobControlStatements().getJobControlStatementAt(0).toString());
		assertEquals(3, job.getPreStepControlStatements().size());
		assertInstanceOf(ExecStatement.class, content(job.getJobStepList(), 0));
	}

	@Test
	void aDlmDelimiterEndsTheData() {
		MessageHandler handler = new MessageHandler();
		// With DLM=$$, a line starting with // counts as data until the $$ line; the second DD
		// shows the same with DLM=@@ after DD *.
		JclJobList jobs = (JclJobList) parse("//J1 JOB 1\n//IN DD DATA,DLM=$$\n DATA\n//NOT A STATEMENT\n$$\n"
				+ "//D2 DD *,DLM=@@\n MORE\n@@\n//S2 EXEC PGM=Y\n", handler);
		JobStepList steps = ((JclJob) jobs.getJclJobAt(0)).getJobStepList();
		assertEquals(0, handler.getMessages().size(), handler.getMessages().toString());
		Class<?>[] expected = { DDStatement.class, Instream_DataSet1.class, DelimiterStatement.class, DDStatement.class,
				Instream_DataSet1.class, DelimiterStatement.class, ExecStatement.class };
		for (int i = 0; i < expected.length; i++)
			assertInstanceOf(expected[i], content(steps, i));
		// Both data lines, the //NOT A STATEMENT one included, end up in one in-stream node,
		// without the leading blank of the first.
		assertEquals("DATA\n//NOT A STATEMENT", content(steps, 1).toString());
		assertEquals("$$", content(steps, 2).toString());
	}
}
