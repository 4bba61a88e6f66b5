/*
 * Drives JCL parsing for the editor. It creates a JclLexerImpl and a JclParserImpl, attaches the
 * controller's event and copybook-not-found listeners to each new lexer, and after every parse
 * runs the parser's resolve step on the resulting tree.
 */
package com.ibm.systemz.jcl.editor.core.parser;

import com.ibm.systemz.common.editor.parse.IParseController;
import com.ibm.systemz.common.editor.parse.ISourcePositionLocator;
import com.ibm.systemz.common.editor.parse.MessageHandler;
import com.ibm.systemz.common.editor.parse.SectionedParseController;
import com.ibm.systemz.jcl.editor.core.ast.ASTNode;
import com.ibm.systemz.jcl.editor.core.parse.JclParser;

import lpg.runtime.Monitor;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class JclParseController extends SectionedParseController<JclLexerImpl> implements IParseController {

	public JclParseController() {
		isIncremental = false;
	}

	@Override
	public ISourcePositionLocator getSourcePositionLocator() {
		final IPath path = this.getPath();
		// Without a path, the locator is built with no file name.
		return path == null ? new JclASTNodeLocator() : new JclASTNodeLocator(path.toString());
	}

	protected JclLexerImpl createNewLexer() {
		return new JclLexerImpl();
	}

	@Override
	protected JclParser createNewParser(JclLexerImpl lexer) {
		return new JclParserImpl(lexer);
	}

	/**
	 * Detaching the listener from the previous lexer keeps a replaced lexer from still notifying
	 * this controller. Both listeners are attached to the new lexer before super.initialize runs.
	 */
	public void initialize(IPath filePath, IProject project, MessageHandler handler) {
		if (fLexer != null && fLexer instanceof JclLexerImpl)
			((JclLexerImpl) fLexer).removeEventListener(listener);

		fLexer = createNewLexer();
		((JclLexerImpl) fLexer).addEventListener(listener);
		((JclLexerImpl) fLexer).setCopybookNotFoundListener(copybookNotFoundListener);
		super.initialize(filePath, project, handler);
	}
	
	@Override
	protected void resetParser(JclLexerImpl lexer) {
		 super.resetParser(lexer);
	}

	protected boolean isIncompleteSource() {
		return false;
	}

	protected Object doParseIncompleteSource(Monitor monitor, int error_repair_count) {
		return null;
	}

	/**
	 * resolve runs only when the parse produced an ASTNode, so a null or other result is returned
	 * unresolved.
	 */
	public Object parse(String input, IProgressMonitor monitor) {
		super.parse(input, monitor);
		if (fCurrentAst instanceof ASTNode) {
			((JclParser) fParser).resolve((ASTNode) fCurrentAst);
		}
		return fCurrentAst;
	}
}
