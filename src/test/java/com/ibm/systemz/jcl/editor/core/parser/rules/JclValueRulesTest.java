/*
 * Builds a token stream of integers by hand, with no lexer run. It then checks that the MSGLEVEL,
 * BUFIN and integer-range rules the parser applies report exactly the out-of-range tokens. It also
 * checks that a chained rule runs its inner rule only after the outer one passes. Each report
 * lands in messages as the token's start offset and its text.
 */
package com.ibm.systemz.jcl.editor.core.parser.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.systemz.jcl.editor.core.ast.BufinValue;
import com.ibm.systemz.jcl.editor.core.ast.IJclValue;
import com.ibm.systemz.jcl.editor.core.ast.IntegerLiteral;
import com.ibm.systemz.jcl.editor.core.ast.JclValue;
import com.ibm.systemz.jcl.editor.core.ast.MsglevelMessages;
import com.ibm.systemz.jcl.editor.core.ast.MsglevelStatements;
import com.ibm.systemz.jcl.editor.core.parse.JclParsersym;
import com.ibm.systemz.jcl.editor.core.parser.JclParserImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lpg.runtime.IToken;
import lpg.runtime.LexStream;
import lpg.runtime.PrsStream;

import org.junit.jupiter.api.Test;

/**
 * The value rules accept values in range and report those outside, as the AST nodes apply
 * them through the parser while they are built.
 */
class JclValueRulesTest {

	private final List<String> messages = new ArrayList<String>();
	private final PrsStream prs;
	private final JclParserImpl parser = new JclParserImpl();

	JclValueRulesTest() {
		String text = "1 3 0 2 15 16 4095 4096 5 20 300";
		LexStream lex = new LexStream(text.toCharArray(), "test.jcl");
		// Records each report as loc[0] and the first info string; the expected lists show loc[0]
		// is the offset where the flagged token starts, e.g. 2 for the 3.
		lex.setMessageHandler((code, loc, errLoc, file, info) -> messages.add(loc[0] + ":" + info[0]));
		prs = new PrsStream(lex);
		// Index 0 holds a zero-length token of kind 0 ahead of the integers, so the first integer
		// sits at index 1 and token(i) adds one.
		prs.makeToken(0, -1, 0);
		Matcher m = Pattern.compile("\\d+").matcher(text);
		while (m.find())
			prs.makeToken(m.start(), m.end() - 1, JclParsersym.TK_INTEGER_LITERAL);
	}

	private IToken token(int i) {
		return prs.getIToken(i + 1);
	}

	private JclValue integer(int i) {
		// Wraps token i as a JclValue whose only non-null part is the IntegerLiteral.
		return new JclValue(parser, token(i), token(i), null, null, null, new IntegerLiteral(token(i)), null, null, null, null, null,
				null, null, null, null, null, null, null, null);
	}

	@Test
	void valuesInRangePassAndOthersAreReported() {
		new MsglevelStatements(parser, token(0)); // 1: in 0..2
		new MsglevelStatements(parser, token(1)); // 3: out
		new MsglevelMessages(parser, token(2)); // 0: in 0..1
		new MsglevelMessages(parser, token(3)); // 2: out
		new BufinValue(parser, token(4), token(4), integer(4)); // 15: in 1..15
		new BufinValue(parser, token(5), token(5), integer(5)); // 16: out
		parser.validateToken(new IntegerLiteral(token(6)), new IntegerLiteralRangeRule(0, 4095, null));
		parser.validateToken(new IntegerLiteral(token(7)), new IntegerLiteralRangeRule(0, 4095, null));
		assertEquals(List.of("2:Incorrect value: it must be 0, 1 or 2.", "6:Incorrect value: it must be 0 or 1.",
				"11:The BUFIN value must be from 1 to 15.", "19:The value must be from 0 to 4095."), messages);

		// a chain: the second rule runs only when the first passes
		messages.clear();
		// Values 5, 20 and 300 sit at offsets 24, 26 and 29. 5 passes both rules. 20 is within
		// 1..255 but fails the inner 1..10, giving 26. 300 fails the outer rule, giving 29, so its
		// inner rule is never reached.
		for (int i = 8; i < 11; i++)
			parser.validateJclValue((IJclValue) integer(i), new IntegerParmRangeRule("BUFNO", 1, 255, new IntegerRangeRule(1, 10, null)));
		assertEquals(List.of("26:The value must be from 1 to 10.", "29:The BUFNO value must be from 1 to 255."), messages);
	}
}
