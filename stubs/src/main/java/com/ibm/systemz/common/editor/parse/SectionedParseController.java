// Stand-in for com.ibm.systemz.common.editor.parse.SectionedParseController of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.parse;

import lpg.runtime.IPrsStream;
import lpg.runtime.Monitor;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Runs a language's lexer and parser over a document for the editor: the subclass makes the
 * lexer and the parser; messages go to the handler given to initialize.
 */
public abstract class SectionedParseController<T extends SectionedLexer> implements IParseController {

	protected boolean isIncremental = true;
	protected T fLexer;
	protected ISectionedParser fParser;
	protected Object fCurrentAst;
	protected IPath fFilePath;
	protected IProject fProject;
	protected MessageHandler fHandler;
	protected int tab = 1;

	/**
	 * Told of the lexer's and parser's events; subclasses may replace it.
	 */
	protected IEventListener listener = new IEventListener() {
		public void event(String type, Object info) {
		}
	};

	/**
	 * Told when an included member is not found.
	 */
	protected IEventListener copybookNotFoundListener = null;

	protected abstract T createNewLexer();

	protected abstract ISectionedParser createNewParser(T lexer);

	public void initialize(IPath filePath, IProject project, MessageHandler handler) {
		this.fFilePath = filePath;
		this.fProject = project;
		this.fHandler = handler;
		if (fLexer == null)
			fLexer = createNewLexer();
	}

	public IPath getPath() {
		return fFilePath;
	}

	public IProject getProject() {
		return fProject;
	}

	public MessageHandler getMessageHandler() {
		return fHandler;
	}

	public T getLexer() {
		return fLexer;
	}

	public ISectionedParser getParser() {
		return fParser;
	}

	protected void resetParser(T lexer) {
		fParser = createNewParser(lexer);
	}

	protected boolean isIncompleteSource() {
		return false;
	}

	protected Object doParseIncompleteSource(Monitor monitor, int error_repair_count) {
		return null;
	}

	/**
	 * Lexes and parses the whole input; returns the root node (or null when the parse failed).
	 */
	public Object parse(String input, final IProgressMonitor monitor) {
		Monitor m = new Monitor() {
			public boolean isCancelled() {
				return monitor != null && monitor.isCanceled();
			}
		};
		if (fLexer == null)
			fLexer = createNewLexer();
		fLexer.reset(input.toCharArray(), fFilePath == null ? null : fFilePath.toString(), tab, null);
		if (fHandler != null)
			fLexer.getILexStream().setMessageHandler(fHandler);
		resetParser(fLexer);
		IPrsStream prsStream = fParser.getIPrsStream();
		if (fHandler != null)
			prsStream.setMessageHandler(fHandler);
		fLexer.lexer(m, prsStream);
		if (m.isCancelled()) {
			fCurrentAst = null;
			return null;
		}
		fCurrentAst = isIncompleteSource() ? doParseIncompleteSource(m, Integer.MAX_VALUE) : fParser.parser(m, Integer.MAX_VALUE);
		if (prsStream instanceof SectionedPrsStream)
			((SectionedPrsStream<?>) prsStream).event("PARSING_COMPLETE", Boolean.valueOf(fCurrentAst != null));
		return fCurrentAst;
	}
}
