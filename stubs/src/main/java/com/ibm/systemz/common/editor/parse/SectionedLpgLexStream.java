// Stand-in for com.ibm.systemz.common.editor.parse.SectionedLpgLexStream of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.parse;

import com.ibm.systemz.common.editor.cache.CharsetEncoding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lpg.runtime.IToken;
import lpg.runtime.LpgLexStream;

import org.eclipse.jface.text.DocumentEvent;

/**
 * The LPG character stream of a lexer, with the right margin, the host code page (columns are
 * counted in bytes of that code page) and the include handler of the stream.
 */
public abstract class SectionedLpgLexStream<T extends SectionedLexer> extends LpgLexStream {

	protected T lexer;
	protected CharsetEncoding encodingCache = null;
	protected List<IToken> preprocessorStatements = new ArrayList<IToken>();
	protected Map<IToken, Object> preprocessorAdjunctMap = new HashMap<IToken, Object>();
	private int marginR = 73;

	public SectionedLpgLexStream(String filename, int tab, T lexer) throws IOException {
		super(filename, tab);
		this.lexer = lexer;
	}

	public SectionedLpgLexStream(char[] input_chars, String filename, int tab, T lexer) {
		super(input_chars, filename, tab);
		this.lexer = lexer;
	}

	public abstract BaseIncludeStatementHandler<T, ?> getBaseIncludeStatementHandler();

	public abstract SectionedLpgLexStream<T> newSectionedLpgLexStream(DocumentEvent e);

	public T getLexer() {
		return lexer;
	}

	public int getMarginR() {
		return marginR;
	}

	public void setMarginR(int marginR) {
		this.marginR = marginR;
	}

	public CharsetEncoding getCharsetEncodingCache() {
		return encodingCache;
	}

	public void setCharsetEncodingCache(CharsetEncoding encodingCache) {
		this.encodingCache = encodingCache;
		BaseIncludeStatementHandler<T, ?> handler = getBaseIncludeStatementHandler();
		if (handler != null)
			handler.setCharsetEncodingCache(encodingCache);
	}

	public void setPreprocessorStatements(List<IToken> preprocessorStatements) {
		this.preprocessorStatements = preprocessorStatements;
	}

	/**
	 * The column of the offset, counted in bytes when the code page has multi-byte characters.
	 */
	public int getByteColumn(int offset) {
		if (encodingCache != null && encodingCache.containsMultipleByteCharacters()) {
			int lineNumber = getLineNumberOfCharAt(offset);
			int lineOffset = getLineOffset(lineNumber - 1);
			if (lineOffset + 1 > getStreamLength())
				return 1;
			return encodingCache.getByteLength(getInputChars(), lineOffset + 1, offset + 1);
		}
		return getColumn(offset);
	}

	public void makeAdjunct(int startOffset, int endOffset, int kind) {
		getIPrsStream().makeAdjunct(startOffset, endOffset, kind);
	}
}
