/*
 * Holds an ordered list of IProcParms children in the syntax tree, with AbstractASTNodeList doing
 * the storage. Each element passed to a constructor or add gets this list as its parent. Equality
 * and hashing cover the base state plus every element in order. A visitor walk runs preVisit,
 * visit, each child, endVisit, then postVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of ProcParms nodes.
 */
public class ProcParmsList extends AbstractASTNodeList
{
    public IProcParms getProcParmsAt(int i) { return (IProcParms) getElementAt(i); }

    public ProcParmsList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public ProcParmsList(IProcParms _ProcParms, boolean leftRecursive)
    {
        // The base stores the element, and setting its parent afterwards lets the child find this
        // list when walking up the tree.
        super((ASTNode) _ProcParms, leftRecursive);
        ((ASTNode) _ProcParms).setParent(this);
    }

    public void add(IProcParms _ProcParms)
    {
        super.add((ASTNode) _ProcParms);
        ((ASTNode) _ProcParms).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ProcParmsList)) return false;
        if (! super.equals(o)) return false;
        ProcParmsList other = (ProcParmsList) o;
        // Comparing sizes first keeps getProcParmsAt(i) within bounds on the other list during the
        // loop.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IProcParms element = getProcParmsAt(i);
            if (! element.equals(other.getProcParmsAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getProcParmsAt(i).hashCode());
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
            for (int i = 0; i < size(); i++)
            {
                IProcParms element = getProcParmsAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
