package com.ibm.systemz.jcl.editor.core.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.ibm.systemz.common.editor.parse.MessageHandler;
import com.ibm.systemz.common.editor.parse.SectionedPrsStream;
import com.ibm.systemz.jcl.editor.core.ast.ExecStatement;
import com.ibm.systemz.jcl.editor.core.ast.ProgramName;
import com.ibm.systemz.jcl.editor.core.ast.ProgramSpecifier;

import lpg.runtime.IAst;

import org.eclipse.jface.text.Region;
import org.junit.jupiter.api.Test;

/**
 * The node at an offset, as the editor's locator finds it (JclASTNodeLocator), and the
 * nodes that cover a range of tokens (JclParserImpl's region visitor).
 */
class JclASTNodeLocatorTest {

	@Test
	void findsTheNodeAtAnOffsetAndTheNodesOfATokenRegion() {
		JclParseController controller = new JclParseController();
		controller.initialize(null, null, new MessageHandler());
		String text = JclParseControllerTest.JOB;
		Object ast = controller.parse(text, null);

		int offset = text.indexOf("IEFBR14") + 3;
		Object node = controller.getSourcePositionLocator().findNode(ast, offset);
		assertInstanceOf(ProgramName.class, node);
		assertEquals("IEFBR14", node.toString());
		assertInstanceOf(ExecStatement.class, ((IAst) node).getParent().getParent());

		JclParserImpl parser = (JclParserImpl) controller.getParser();
		SectionedPrsStream<?> tokens = (SectionedPrsStream<?>) parser.getIPrsStream();
		int index = tokens.getTokenIndexAtCharacter(offset);
		JclParserImpl.AstVisitor visitor = parser.new AstVisitor(tokens, new Region(index, 1));
		((IAst) ast).accept(visitor);
		// innermost first; the walk stops at PGM=IEFBR14, whose right edge is the region's
		assertInstanceOf(ProgramSpecifier.class, visitor.getContainingAsts().get(0));
		assertInstanceOf(ExecStatement.class, visitor.getContainingAsts().get(1));
	}
}
