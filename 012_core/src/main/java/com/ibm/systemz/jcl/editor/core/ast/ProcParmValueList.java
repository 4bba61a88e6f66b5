/*
 * An ordered list whose elements are IProcParmValue nodes, and each element inserted through the
 * one-element constructor or add gets this list as its parent. Comparison, hashing and visiting
 * all iterate by index, so the order in which elements were added is part of the list's identity.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of ProcParmValue nodes.
 */
public class ProcParmValueList extends AbstractASTNodeList
{
    /**
     * The cast fails for any element that is not an IProcParmValue.
     */
    public IProcParmValue getProcParmValueAt(int i) { return (IProcParmValue) getElementAt(i); }

    public ProcParmValueList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public ProcParmValueList(IProcParmValue _ProcParmValue, boolean leftRecursive)
    {
        // The element is handed to the base list first and then re-parented, so a null element is
        // not accepted.
        super((ASTNode) _ProcParmValue, leftRecursive);
        ((ASTNode) _ProcParmValue).setParent(this);
    }

    public void add(IProcParmValue _ProcParmValue)
    {
        super.add((ASTNode) _ProcParmValue);
        ((ASTNode) _ProcParmValue).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ProcParmValueList)) return false;
        if (! super.equals(o)) return false;
        ProcParmValueList other = (ProcParmValueList) o;
        // Different sizes return false immediately. Otherwise the elements are compared pairwise,
        // and the first mismatch returns false.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IProcParmValue element = getProcParmValueAt(i);
            if (! element.equals(other.getProcParmValueAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getProcParmValueAt(i).hashCode());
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
            // The element loop runs only if visit returned true, and endVisit is called
            // regardless.
            for (int i = 0; i < size(); i++)
            {
                IProcParmValue element = getProcParmValueAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
