/*
 * Arranges DCB subparameter nodes as an ordered list node whose elements take the list as parent.
 * A visitor visits the list and may descend into each element; equality and hashing follow element
 * order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of DcbSubParms nodes.
 */
public class DcbSubParmsList extends AbstractASTNodeList
{
    public IDcbSubParms getDcbSubParmsAt(int i) { return (IDcbSubParms) getElementAt(i); }

    public DcbSubParmsList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public DcbSubParmsList(IDcbSubParms _DcbSubParms, boolean leftRecursive)
    {
        // Hands the first element and the leftRecursive flag to the superclass, then links the
        // element to this list as its parent.
        super((ASTNode) _DcbSubParms, leftRecursive);
        ((ASTNode) _DcbSubParms).setParent(this);
    }

    public void add(IDcbSubParms _DcbSubParms)
    {
        super.add((ASTNode) _DcbSubParms);
        ((ASTNode) _DcbSubParms).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof DcbSubParmsList)) return false;
        if (! super.equals(o)) return false;
        DcbSubParmsList other = (DcbSubParmsList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IDcbSubParms element = getDcbSubParmsAt(i);
            if (! element.equals(other.getDcbSubParmsAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Starting from the superclass hash, each element adds its hash after a multiply by 31;
        // with base 5 and one element hashing to 8 the result is 5*31+8=163.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getDcbSubParmsAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // If preVisit declines the node, neither enter nor postVisit runs and the elements are
        // never reached.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IDcbSubParms element = getDcbSubParmsAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
