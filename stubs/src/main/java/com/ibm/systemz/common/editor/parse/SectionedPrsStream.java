// Stand-in for com.ibm.systemz.common.editor.parse.SectionedPrsStream of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lpg.runtime.ILexStream;
import lpg.runtime.IToken;
import lpg.runtime.PrsStream;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Region;

/**
 * The LPG token stream of one source: the tokens and adjuncts of the LPG PrsStream, the streams
 * of the sections it includes (children), and the section node registered at an adjunct.
 */
public abstract class SectionedPrsStream<T extends SectionedLexer> extends PrsStream implements IEventListener {

	public T lexer;
	protected boolean lexComplete;
	protected Map<IToken, Object> adjunctToObject = new HashMap<IToken, Object>();
	private SectionedPrsStream<T> parent;
	private final List<SectionedPrsStream<T>> children = new ArrayList<SectionedPrsStream<T>>();

	public SectionedPrsStream(T lexer) {
		super(lexer.getILexStream());
		this.lexer = lexer;
	}

	public SectionedPrsStream(ILexStream lexStream) {
		super(lexStream);
		if (lexStream instanceof SectionedLpgLexStream)
			this.lexer = (T) ((SectionedLpgLexStream<?>) lexStream).getLexer();
	}

	protected abstract int getEOF_TOKEN();

	protected abstract String getTokenKindName(int kind);

	public abstract List<IToken> getCopyIncludeAdjuncts(String copyIncludeName);

	public abstract List<SectionedPrsStream<T>> getChildrenPrsStreams(Object obj);

	public void resetTokenStream() {
		super.resetTokenStream();
		if (adjunctToObject != null) // null while PrsStream's constructor runs
			adjunctToObject.clear();
		lexComplete = false;
	}

	public ArrayList<IToken> getAdjuncts() {
		return super.getAdjuncts();
	}

	public SectionedPrsStream<T> getParent() {
		return parent;
	}

	public void setParent(SectionedPrsStream<T> parent) {
		this.parent = parent;
	}

	public List<SectionedPrsStream<T>> getChildren() {
		return children;
	}

	/**
	 * The column of the character at offset i, from the lex stream (LPG 2.0.17's
	 * PrsStream.getColumnOfCharAt calls itself).
	 */
	public int getColumnOfCharAt(int i) {
		return getILexStream().getColumnOfCharAt(i);
	}

	/**
	 * Where the next token goes: the number of tokens made so far.
	 */
	public int getTargetTokenLocation() {
		return getSize();
	}

	/**
	 * The index of the token in this stream, or -1.
	 */
	public int getTokenIndex(IToken token) {
		if (token == null)
			return -1;
		int i = token.getTokenIndex();
		if (i >= 0 && i < getSize() && getTokenAt(i) == token)
			return i;
		return getTokens().indexOf(token);
	}

	/**
	 * Makes an adjunct with flags (see AdjunctExt) after the last token, and returns it.
	 */
	public IToken makeAdjunct(int startLoc, int endLoc, int kind, int flags) {
		AdjunctExt adjunct = new AdjunctExt(this, startLoc, endLoc, mapKind(kind), flags);
		adjunct.setAdjunctIndex(getAdjuncts().size());
		adjunct.setTokenIndex(getSize() - 1);
		addAdjunct(adjunct);
		return adjunct;
	}

	/**
	 * The first adjunct that covers or follows the character offset, or null.
	 */
	public IToken getAdjunctAtCharacter(int offset) {
		for (IToken a : getAdjuncts())
			if (a.getEndOffset() >= offset)
				return a;
		return null;
	}

	/**
	 * Ties the node of an included section (e.g. its INCLUDE statement) to the adjunct where it
	 * starts.
	 */
	public void registerSection(IToken adjunct, Object section) {
		if (adjunct != null)
			adjunctToObject.put(adjunct, section);
	}

	/**
	 * The range of token indexes [offset, length] of the tokens that touch the characters
	 * offset .. offset + length - 1.
	 */
	public IRegion getGlogalTokenRange(int offset, int length) {
		int[] range = tokenRange(offset, length);
		return new Region(range[0], range[1] - range[0] + 1);
	}

	/**
	 * The first and last index of the tokens that touch the characters offset .. offset + length
	 * - 1 (the bad token and the end token excluded).
	 */
	public int[] getAffectedTokenRange(int offset, int length) {
		return tokenRange(offset, length);
	}

	// not overridable: subclasses widen getAffectedTokenRange through getGlogalTokenRange
	private int[] tokenRange(int offset, int length) {
		int last = getSize() - 2;
		int first = 1;
		while (first < last && getEndOffset(first) < offset)
			first++;
		int end = offset + Math.max(length, 1) - 1;
		int right = first;
		while (right < last && getStartOffset(right + 1) <= end)
			right++;
		return new int[] { first, Math.max(first, right) };
	}

	/**
	 * The token range an edit touches, as a region of token indexes.
	 */
	public IRegion prepareIncrementalLex(DocumentEvent e) {
		return getGlogalTokenRange(e.getOffset(), e.getLength());
	}

	public void endIncrementalLex(DocumentEvent e) {
	}

	/**
	 * A stream over the tokens start .. start + count - 1 of this one (with a leading bad token
	 * and a closing end token), for re-parsing a part.
	 */
	public SectionedPrsStream<T> subPrsStream(int start, int count) {
		final SectionedPrsStream<T> outer = this;
		SectionedPrsStream<T> sub = new SectionedPrsStream<T>(getILexStream()) {
			protected int getEOF_TOKEN() {
				return outer.getEOF_TOKEN();
			}

			protected String getTokenKindName(int kind) {
				return outer.getTokenKindName(kind);
			}

			public List<IToken> getCopyIncludeAdjuncts(String copyIncludeName) {
				return outer.getCopyIncludeAdjuncts(copyIncludeName);
			}

			public List<SectionedPrsStream<T>> getChildrenPrsStreams(Object obj) {
				return outer.getChildrenPrsStreams(obj);
			}
		};
		sub.lexer = lexer;
		sub.makeToken(getStartOffset(start), getStartOffset(start) - 1, 0);
		for (int i = start; i < start + count && i < getSize(); i++)
			sub.addToken(getTokenAt(i));
		int end = getEndOffset(Math.min(start + count, getSize()) - 1);
		sub.makeToken(end + 1, end, getEOF_TOKEN());
		sub.setStreamLength(sub.getSize());
		return sub;
	}

	public void event(String type, Object info) {
		if ("LEXING_COMPLETE".equals(type))
			lexComplete = true;
	}
}
