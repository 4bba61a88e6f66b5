/*
 * Groups IDsnSegment nodes into one ordered AST list node and passes visitors through them.
 * Elements come in through the single-element constructor or through add, and both make each
 * element's parent this list. Equality, hashing and the visitor walk all go by index in insertion
 * order, so two lists that hold the same segments in a different order differ.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of DsnSegment nodes.
 */
public class DsnSegmentList extends AbstractASTNodeList
{
    /**
     * Casts the inherited element at index i, so a stored node that is not an IDsnSegment throws
     * ClassCastException here.
     */
    public IDsnSegment getDsnSegmentAt(int i) { return (IDsnSegment) getElementAt(i); }

    public DsnSegmentList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public DsnSegmentList(IDsnSegment _DsnSegment, boolean leftRecursive)
    {
        super((ASTNode) _DsnSegment, leftRecursive);
        ((ASTNode) _DsnSegment).setParent(this);
    }

    public void add(IDsnSegment _DsnSegment)
    {
        super.add((ASTNode) _DsnSegment);
        ((ASTNode) _DsnSegment).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof DsnSegmentList)) return false;
        if (! super.equals(o)) return false;
        DsnSegmentList other = (DsnSegmentList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IDsnSegment element = getDsnSegmentAt(i);
            if (! element.equals(other.getDsnSegmentAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getDsnSegmentAt(i).hashCode());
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
        // When visit returns false the segments are skipped, but endVisit below still runs.
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IDsnSegment element = getDsnSegmentAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
