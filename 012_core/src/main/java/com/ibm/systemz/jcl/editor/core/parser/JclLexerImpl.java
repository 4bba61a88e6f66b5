/*
 * Builds the JCL lexer used for one-shot, non-incremental lexing. Each constructor resets the
 * lexer on a file name or a char array, with an optional include-statement handler, and then
 * clears the incremental flag. The lexer also supplies the lex stream the sectioned framework
 * reads from, and a keyword lexer that classifies identifier spans. That keyword lexer is created
 * lazily and reused across resets.
 */
package com.ibm.systemz.jcl.editor.core.parser;

import com.ibm.systemz.common.editor.parse.BaseIncludeStatementHandler;
import com.ibm.systemz.common.editor.parse.SectionedLexer;
import com.ibm.systemz.common.editor.parse.SectionedLpgLexStream;
import com.ibm.systemz.jcl.editor.core.parse.JclKWLexer;
import com.ibm.systemz.jcl.editor.core.parse.JclLexer;
import com.ibm.systemz.jcl.editor.core.parse.JclLexerprs;

import java.io.IOException;

import lpg.runtime.ParseTable;

public class JclLexerImpl extends JclLexer {

	public JclLexerImpl() {
		isIncremental = false;
	}

	public JclLexerImpl(String filename, int tab, BaseIncludeStatementHandler<JclLexerImpl, ?> handler)
			throws java.io.IOException {
		reset(filename, tab, handler);
		// The flag is cleared after reset, so it is set to false however reset left it.
		isIncremental = false;
	}

	public JclLexerImpl(String filename, int tab) throws java.io.IOException {
		reset(filename, tab, null);
		isIncremental = false;
	}

	public JclLexerImpl(char[] input_chars, String filename, int tab, BaseIncludeStatementHandler<JclLexerImpl, ?> handler) {
		reset(input_chars, filename, tab, handler);
		isIncremental = false;
	}

	public JclLexerImpl(char[] input_chars, String filename, int tab) {
		reset(input_chars, filename, tab, null);
		isIncremental = false;
	}

	/**
	 * With no tab argument, the tab width passed to reset is 1; with no handler argument, the
	 * handler is null.
	 */
	public JclLexerImpl(char[] input_chars, String filename, BaseIncludeStatementHandler<JclLexerImpl, ?> handler) {
		reset(input_chars, filename, 1, handler);
		isIncremental = false;
	}

	public JclLexerImpl(char[] input_chars, String filename) {
		reset(input_chars, filename, 1, null);
		isIncremental = false;
	}

	@Override
	public int keywordLex(int startOffset, int endOffset) {
		return kwLexer.lexer(startOffset, endOffset);
	}

	/**
	 * A single parse table is shared by every instance.
	 */
	private static ParseTable prs = new JclLexerprs();

	@Override
	public ParseTable getParseTable() {
		return prs;
	}

	JclKWLexer kwLexer = null;
	/**
	 * The keyword lexer is built on the first call, with kind 57, the same kind
	 * getIDENTIFIER_TOKEN returns. Later calls only point it at the current input chars.
	 * keywordLex and getKeywordKinds dereference it, so this must have run before either is
	 * called.
	 */
	@Override
	public void resetKeywordLexer() {
		if (kwLexer == null)
			kwLexer = new JclKWLexer(lexStream.getInputChars(), 57);
		else
			kwLexer.setInputChars(lexStream.getInputChars());
	}

	/**
	 * Both overloads build a JclLexerLpgLexStream bound to this lexer, so tokens are reported back
	 * to it.
	 */
	@Override
	public <T extends SectionedLexer> SectionedLpgLexStream getSectionedLpgLexStream(String filename, int tab,
			BaseIncludeStatementHandler<T, ?> handler) throws IOException {
		return new JclLexerLpgLexStream(filename, tab, this, handler);
	}

	@Override
	public <T extends SectionedLexer> SectionedLpgLexStream getSectionedLpgLexStream(char[] inputChars,
			String filename, int tab, BaseIncludeStatementHandler<T, ?> handler) {
		return new JclLexerLpgLexStream(inputChars, filename, tab, this, handler);
	}

	boolean printTokens;

	public int getIDENTIFIER_TOKEN() {
	    return 57;
	}

	   @Override
	public int[] getKeywordKinds() {
	        return kwLexer.getKeywordKinds();
	    }
}
