/*
 * Keeps backward-reference nodes in a fixed order under one list node for traversal and
 * comparison. Each element it is given gets this list as its parent. Two such lists match only
 * when their superclass state, length and elements at each index all match.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of BackwardReference nodes.
 */
public class BackwardReferenceList extends AbstractASTNodeList
{
    public IBackwardReference getBackwardReferenceAt(int i) { return (IBackwardReference) getElementAt(i); }

    public BackwardReferenceList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public BackwardReferenceList(IBackwardReference _BackwardReference, boolean leftRecursive)
    {
        super((ASTNode) _BackwardReference, leftRecursive);
        ((ASTNode) _BackwardReference).setParent(this);
    }

    /**
     * Appends through the superclass, then points the new child at this list; the argument must be
     * an ASTNode at runtime, or the cast throws ClassCastException.
     */
    public void add(IBackwardReference _BackwardReference)
    {
        super.add((ASTNode) _BackwardReference);
        ((ASTNode) _BackwardReference).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof BackwardReferenceList)) return false;
        if (! super.equals(o)) return false;
        BackwardReferenceList other = (BackwardReferenceList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IBackwardReference element = getBackwardReferenceAt(i);
            // Calls equals on this list's own element, so a null element at that index would throw
            // NullPointerException.
            if (! element.equals(other.getBackwardReferenceAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getBackwardReferenceAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The value visit returns decides only whether the elements are walked; endVisit is called
        // in both cases.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IBackwardReference element = getBackwardReferenceAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
