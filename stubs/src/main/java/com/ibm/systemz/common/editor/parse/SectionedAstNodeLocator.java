// Stand-in for com.ibm.systemz.common.editor.parse.SectionedAstNodeLocator of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.parse;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Finds the innermost node whose characters cover an offset range. The walk goes through the
 * language's visitor (getNodeVisitor), which hands each node to the pre-visit below.
 */
public abstract class SectionedAstNodeLocator implements ISourcePositionLocator {

	protected String fileName;

	public SectionedAstNodeLocator() {
	}

	public SectionedAstNodeLocator(String fileName) {
		this.fileName = fileName;
	}

	protected abstract IAstVisitor getNodeVisitor(IAstVisitor baseVisitor);

	public Object findNode(Object astRoot, int offset) {
		return findNode(astRoot, offset, offset);
	}

	public Object findNode(Object astRoot, final int startOffset, final int endOffset) {
		if (!(astRoot instanceof IAst))
			return null;
		final IAst[] found = new IAst[1];
		IAstVisitor base = new IAstVisitor() {
			public boolean preVisit(IAst element) {
				IToken left = element.getLeftIToken(), right = element.getRightIToken();
				if (left == null || right == null)
					return false;
				if (fileName != null && left.getILexStream() != null && left.getILexStream().getFileName() != null
						&& !fileName.equals(left.getILexStream().getFileName()))
					return false;
				if (left.getStartOffset() <= startOffset && endOffset <= right.getEndOffset()) {
					found[0] = element;
					return true;
				}
				return false;
			}

			public void postVisit(IAst element) {
			}
		};
		((IAst) astRoot).accept(getNodeVisitor(base));
		return found[0];
	}

	public int getStartOffset(Object node) {
		if (node instanceof IAst)
			return ((IAst) node).getLeftIToken().getStartOffset();
		if (node instanceof IToken)
			return ((IToken) node).getStartOffset();
		return 0;
	}

	public int getEndOffset(Object node) {
		if (node instanceof IAst)
			return ((IAst) node).getRightIToken().getEndOffset();
		if (node instanceof IToken)
			return ((IToken) node).getEndOffset();
		return 0;
	}

	public int getLength(Object node) {
		return getEndOffset(node) - getStartOffset(node) + 1;
	}
}
