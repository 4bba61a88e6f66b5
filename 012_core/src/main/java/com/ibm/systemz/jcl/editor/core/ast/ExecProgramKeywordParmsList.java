/*
 * Keeps the IExecProgramKeywordParms nodes of one statement in order as a single AST list node.
 * Elements come in through the one-element constructor or add, and either way they are reparented
 * to the list. equals and hashCode start from the superclass result and then fold in every element
 * by position, so order counts. enter calls visit for the list, then accept on each element if
 * visit allowed it, then endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of ExecProgramKeywordParms nodes.
 */
public class ExecProgramKeywordParmsList extends AbstractASTNodeList
{
    public IExecProgramKeywordParms getExecProgramKeywordParmsAt(int i) { return (IExecProgramKeywordParms) getElementAt(i); }

    public ExecProgramKeywordParmsList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        // An empty-start form that records only the token span and the leftRecursive flag;
        // elements are added later through add.
        super(leftIToken, rightIToken, leftRecursive);
    }

    public ExecProgramKeywordParmsList(IExecProgramKeywordParms _ExecProgramKeywordParms, boolean leftRecursive)
    {
        super((ASTNode) _ExecProgramKeywordParms, leftRecursive);
        ((ASTNode) _ExecProgramKeywordParms).setParent(this);
    }

    public void add(IExecProgramKeywordParms _ExecProgramKeywordParms)
    {
        // The element is appended through the superclass, then its parent is set to this list, so
        // no element stays without a parent.
        super.add((ASTNode) _ExecProgramKeywordParms);
        ((ASTNode) _ExecProgramKeywordParms).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ExecProgramKeywordParmsList)) return false;
        if (! super.equals(o)) return false;
        ExecProgramKeywordParmsList other = (ExecProgramKeywordParmsList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IExecProgramKeywordParms element = getExecProgramKeywordParmsAt(i);
            // Element equality is delegated to each element's own equals, and the loop stops at
            // the first difference.
            if (! element.equals(other.getExecProgramKeywordParmsAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Each step multiplies the running hash by 31 before it adds the next element's hash, so
        // swapping two unequal elements usually changes the result.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getExecProgramKeywordParmsAt(i).hashCode());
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
                IExecProgramKeywordParms element = getExecProgramKeywordParmsAt(i);
                // Children are dispatched in index order, each through its own accept, so the
                // visitor's preVisit and postVisit surround every element.
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
