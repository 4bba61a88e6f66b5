// Stand-in for com.ibm.systemz.common.editor.parse.ISourcePositionLocator of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.parse;

/**
 * Finds the innermost node of a syntax tree that covers an offset range, and the offsets of a
 * node.
 */
public interface ISourcePositionLocator {
	public Object findNode(Object astRoot, int offset);

	public Object findNode(Object astRoot, int startOffset, int endOffset);

	public int getStartOffset(Object node);

	public int getEndOffset(Object node);

	public int getLength(Object node);
}
