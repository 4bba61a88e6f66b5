/*
 * An ordered list of IPathPart nodes built on AbstractASTNodeList, where each element added
 * through the one-element constructor or add is re-parented to this list. equals and hashCode
 * depend on element order, and enter visits the elements by ascending index.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of PathPart nodes.
 */
public class PathPartList extends AbstractASTNodeList
{
    /**
     * The cast assumes every stored element is an IPathPart.
     */
    public IPathPart getPathPartAt(int i) { return (IPathPart) getElementAt(i); }

    public PathPartList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public PathPartList(IPathPart _PathPart, boolean leftRecursive)
    {
        // setParent runs after the element is stored, so a null element throws
        // NullPointerException.
        super((ASTNode) _PathPart, leftRecursive);
        ((ASTNode) _PathPart).setParent(this);
    }

    public void add(IPathPart _PathPart)
    {
        super.add((ASTNode) _PathPart);
        ((ASTNode) _PathPart).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof PathPartList)) return false;
        if (! super.equals(o)) return false;
        PathPartList other = (PathPartList) o;
        // Equal lists need the same size and pairwise-equal elements at each index.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IPathPart element = getPathPartAt(i);
            if (! element.equals(other.getPathPartAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getPathPartAt(i).hashCode());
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
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // Children are visited only when visit returns true, and endVisit follows in both
            // cases.
            for (int i = 0; i < size(); i++)
            {
                IPathPart element = getPathPartAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
