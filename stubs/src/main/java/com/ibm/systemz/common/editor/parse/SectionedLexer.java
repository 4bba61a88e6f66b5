// Stand-in for com.ibm.systemz.common.editor.parse.SectionedLexer of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.parse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lpg.runtime.IPrsStream;
import lpg.runtime.LexParser;
import lpg.runtime.Monitor;
import lpg.runtime.ParseTable;
import lpg.runtime.RuleAction;

/**
 * The LPG lexer driver of a language whose source may include sections from other files: the
 * subclass gives the parse table, the keyword lexer and its lex stream; this class runs the LPG
 * LexParser over the stream and hands the tokens and comments to the stream's token stream.
 */
public abstract class SectionedLexer implements RuleAction, ILexer {

	protected SectionedLpgLexStream lexStream;
	protected LexParser lexParser = new LexParser();
	protected boolean isIncremental = true;

	private int marginR = 73;
	private Monitor monitor;
	private boolean backgroundCopybook;
	private boolean useCache = true;
	private IEventListener copybookNotFoundListener;
	private final List<IEventListener> listeners = new CopyOnWriteArrayList<IEventListener>();
	private final List<String> copyFiles = new ArrayList<String>();

	public abstract ParseTable getParseTable();

	public abstract void resetKeywordLexer();

	public abstract int keywordLex(int startOffset, int endOffset);

	public abstract int[] getKeywordKinds();

	public abstract <T extends SectionedLexer> SectionedLpgLexStream getSectionedLpgLexStream(String filename, int tab,
			BaseIncludeStatementHandler<T, ?> handler) throws IOException;

	public abstract <T extends SectionedLexer> SectionedLpgLexStream getSectionedLpgLexStream(char[] inputChars,
			String filename, int tab, BaseIncludeStatementHandler<T, ?> handler);

	public <T extends SectionedLexer> void reset(String filename, int tab, BaseIncludeStatementHandler<T, ?> handler) throws IOException {
		lexStream = getSectionedLpgLexStream(filename, tab, handler);
		lexParser.reset(lexStream, getParseTable(), this);
		resetKeywordLexer();
	}

	public <T extends SectionedLexer> void reset(char[] input_chars, String filename, int tab, BaseIncludeStatementHandler<T, ?> handler) {
		lexStream = getSectionedLpgLexStream(input_chars, filename, tab, handler);
		lexParser.reset(lexStream, getParseTable(), this);
		resetKeywordLexer();
	}

	public SectionedLpgLexStream getILexStream() {
		return lexStream;
	}

	public SectionedLpgLexStream getLexStream() {
		return lexStream;
	}

	public LexParser getParser() {
		return lexParser;
	}

	public int getMarginR() {
		return marginR;
	}

	public void setMarginR(int marginR) {
		this.marginR = marginR;
	}

	public Monitor getMonitor() {
		return monitor;
	}

	public List<String> getCopyFiles() {
		return copyFiles;
	}

	public boolean isBackgroundCopybook() {
		return backgroundCopybook;
	}

	public void setBackgroundCopybook(boolean backgroundCopybook) {
		this.backgroundCopybook = backgroundCopybook;
	}

	public boolean isUseCache() {
		return useCache;
	}

	public IEventListener getCopybookNotFoundListener() {
		return copybookNotFoundListener;
	}

	public void setCopybookNotFoundListener(IEventListener copybookNotFoundListener) {
		this.copybookNotFoundListener = copybookNotFoundListener;
	}

	public void addEventListener(IEventListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeEventListener(IEventListener listener) {
		listeners.remove(listener);
	}

	public void fireEvent(String type, Object info) {
		for (IEventListener l : listeners)
			l.event(type, info);
	}

	public void fireEvent(String type, String info) {
		fireEvent(type, (Object) info);
	}

	public int getLeftSpan() {
		return lexParser.getToken(1);
	}

	public int getRightSpan() {
		return lexParser.getLastToken();
	}

	public int getToken(int i) {
		return lexParser.getToken(i);
	}

	public int getRhsFirstTokenIndex(int i) {
		return lexParser.getFirstToken(i);
	}

	public int getRhsLastTokenIndex(int i) {
		return lexParser.getLastToken(i);
	}

	public void lexer(IPrsStream prsStream) {
		lexer(null, prsStream);
	}

	/**
	 * Lexes the whole input into prsStream: a leading bad token, the tokens and comments, and the
	 * end-of-file token. The token stream and the listeners are then told "LEXING_COMPLETE".
	 */
	public void lexer(Monitor monitor, IPrsStream prsStream) {
		if (lexStream.getInputChars() == null)
			throw new NullPointerException("LexStream was not initialized");
		this.monitor = monitor;
		lexStream.setPrsStream(prsStream);
		lexStream.setMarginR(marginR);
		prsStream.makeToken(0, 0, 0); // Token list must start with a bad token
		lexParser.parseCharacters(monitor); // Lex the input characters
		int i = lexStream.getStreamIndex();
		prsStream.makeToken(i, i, getEofKind(prsStream)); // and end with the end of file token
		prsStream.setStreamLength(prsStream.getSize());
		if (prsStream instanceof SectionedPrsStream)
			((SectionedPrsStream) prsStream).event("LEXING_COMPLETE", Boolean.TRUE);
		fireEvent("LEXING_COMPLETE", Boolean.TRUE);
	}

	private int getEofKind(IPrsStream prsStream) {
		if (prsStream instanceof SectionedPrsStream)
			return ((SectionedPrsStream) prsStream).getEOF_TOKEN();
		String[] symbols = lexStream.orderedExportedSymbols();
		for (int k = 0; symbols != null && k < symbols.length; k++)
			if ("EOF_TOKEN".equals(symbols[k]))
				return k;
		return 0;
	}

	public void makeToken(int kind) {
		lexStream.makeToken(getLeftSpan(), getRightSpan(), kind);
	}

	public void makeComment(int kind) {
		lexStream.makeAdjunct(getLeftSpan(), getRightSpan(), kind);
	}

	public void skipToken() {
	}

	public void checkForKeyWord() {
		int startOffset = getLeftSpan(), endOffset = getRightSpan();
		lexStream.makeToken(startOffset, endOffset, keywordLex(startOffset, endOffset));
	}
}
