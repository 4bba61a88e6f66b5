/*
 * Holds IGenericPdsSegment nodes in order as one AST node, and it can also be passed around
 * through the IGenericPdsSegmentList interface. Segments enter through the one-element constructor
 * or add, and either path sets their parent to this list. equals and hashCode add each segment's
 * result by position to the superclass result, and visitors see the list, then each segment in
 * order, then the list's endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of GenericPdsSegment nodes.
 */
public class GenericPdsSegmentList extends AbstractASTNodeList implements IGenericPdsSegmentList
{
    /**
     * Reads the inherited element at i through a cast, which fails if the node there is not an
     * IGenericPdsSegment.
     */
    public IGenericPdsSegment getGenericPdsSegmentAt(int i) { return (IGenericPdsSegment) getElementAt(i); }

    public GenericPdsSegmentList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public GenericPdsSegmentList(IGenericPdsSegment _GenericPdsSegment, boolean leftRecursive)
    {
        // The first segment goes to the superclass with the leftRecursive flag and is then
        // reparented to this list.
        super((ASTNode) _GenericPdsSegment, leftRecursive);
        ((ASTNode) _GenericPdsSegment).setParent(this);
    }

    public void add(IGenericPdsSegment _GenericPdsSegment)
    {
        super.add((ASTNode) _GenericPdsSegment);
        ((ASTNode) _GenericPdsSegment).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof GenericPdsSegmentList)) return false;
        // The superclass's equality has to hold before the segments are compared at all.
        if (! super.equals(o)) return false;
        GenericPdsSegmentList other = (GenericPdsSegmentList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IGenericPdsSegment element = getGenericPdsSegmentAt(i);
            if (! element.equals(other.getGenericPdsSegmentAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // With superclass hash 1 and segments hashing to 0 and 4, the result is (1*31+0)*31+4 =
        // 965.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getGenericPdsSegmentAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        // The cast throws ClassCastException if v is some other IAstVisitor implementation.
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        // When visit returns false no segment is entered, but endVisit still runs.
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IGenericPdsSegment element = getGenericPdsSegmentAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
