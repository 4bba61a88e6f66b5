/*
 * Parses small decks through JclParseControllerTest.parse and compares the message list, each
 * message shown as line:column and text, with the expected range messages. The messages helper
 * puts its four values into the same three-line deck, so each value keeps a fixed column.
 */
package com.ibm.systemz.jcl.editor.core.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.systemz.common.editor.parse.MessageHandler;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The AST nodes check their values while the parser builds them: values out of range
 * (MSGLEVEL, PRTY, BUFNO, COND codes, the output limits LINES, BYTES, CARDS, PAGES) give their
 * messages at the value, good values give none.
 */
class JclValueChecksTest {

	private static List<MessageHandler.Message> messages(String prty, String msglevel, String cond, String bufno) {
		MessageHandler handler = new MessageHandler();
		JclParseControllerTest.parse(String.join("\n",
				"//J        JOB 1,'X',PRTY=" + prty + ",MSGLEVEL=" + msglevel,
				"//S1       EXEC PGM=IEFBR14,COND=" + cond,
				"//D1       DD  DCB=(BUFNO=" + bufno + ",LRECL=80)", ""), handler);
		return handler.getMessages();
	}

	@Test
	void outOfRangeValuesAreReportedAndGoodOnesAreNot() {
		// Each value is inside its range, including both COND pairs.
		assertEquals(0, messages("15", "(1,1)", "((4,LT),(8,GT,S0))", "5").size());

		List<MessageHandler.Message> m = messages("300", "(3,1)", "(5000,LT)", "256");
		assertEquals(4, m.size(), m.toString());
		// PRTY= ends at column 26 of the JOB line, so the value 300 starts at 27.
		assertEquals("1:27 The PRTY value must be from 0 to 255.", m.get(0).toString());
		assertTrue(m.get(1).toString().startsWith("1:41 "), m.get(1).toString()); // MSGLEVEL statements 0, 1 or 2
		// The COND message points at 5000, just after "COND=(", at column 35.
		assertEquals("2:35 The value must be from 0 to 4095.", m.get(2).toString());
		// 256 is one past the BUFNO maximum; column 27 follows DCB=(BUFNO=.
		assertEquals("3:27 The BUFNO value must be from 1 to 255.", m.get(3).toString());
	}

	@Test
	void zeroCylinderOverflowTracksAreInRange() {
		MessageHandler handler = new MessageHandler();
		JclParseControllerTest.parse(String.join("\n",
				"//J        JOB 1",
				"//S1       EXEC PGM=IEFBR14",
				"//D1       DD  DCB=(CYLOFL=0,LRECL=80)",
				"//D2       DD  DCB=(CYLOFL=100,LRECL=80)", ""), handler);
		// 0 is the low end of the range and gives no message; only D2's 100 is reported, at column
		// 28.
		assertEquals("[4:28 The CYLOFL value must be from 0 to 99.]", handler.getMessages().toString());
	}

	@Test
	void outputLimitsAreCheckedAtTheirValue() {
		MessageHandler handler = new MessageHandler();
		JclParseControllerTest.parse(String.join("\n",
				"//PAYROLL5 JOB 1,'J SMITH',LINES=1000000",
				"//PAYROLL6 JOB 1,LINES=(1000000,WARNING),BYTES=(999999,CANCEL)",
				"//PAYROLL7 JOB 1,CARDS=100000000,PAGES=(99999999,DUMP),LINES=&L", ""), handler);
		// BYTES=999999 and PAGES=99999999 sit exactly at their maxima, and LINES=&L is a symbol,
		// so only the over-limit LINES or CARDS value on each line is reported.
		assertEquals("[1:34 The value must be from 0 to 999999., 2:25 The value must be from 0 to 999999., "
				+ "3:24 The value must be from 0 to 99999999.]", handler.getMessages().toString());
	}

	@Test
	void aParmValuePastIntIsReportedOutOfRange() {
		// 99999999999 does not fit in an int, yet it gives the same range message as 300 rather
		// than some other error.
		assertEquals("[1:27 The PRTY value must be from 0 to 255.]", messages("99999999999", "(1,1)", "(4,LT)", "5").toString());
	}

	@Test
	void aCondCodePastIntIsReportedOutOfRange() {
		// The same holds for a COND code: only the 0 to 4095 message appears.
		assertEquals("[2:35 The value must be from 0 to 4095.]", messages("15", "(1,1)", "(99999999999,LT)", "5").toString());
	}
}
