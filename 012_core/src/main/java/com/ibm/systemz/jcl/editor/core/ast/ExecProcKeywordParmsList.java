/*
 * Wraps an ordered sequence of IExecProcKeywordParms nodes as one AST list node. The list owns its
 * elements in the sense that inserting one sets its parent to the list. Comparison and hashing go
 * element by element in index order on top of the superclass result, and the visitor methods call
 * the hooks for the list around each element's own accept.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of ExecProcKeywordParms nodes.
 */
public class ExecProcKeywordParmsList extends AbstractASTNodeList
{
    /**
     * The typed accessor every other method here uses; it throws ClassCastException if the element
     * at i is of a different node type.
     */
    public IExecProcKeywordParms getExecProcKeywordParmsAt(int i) { return (IExecProcKeywordParms) getElementAt(i); }

    public ExecProcKeywordParmsList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        // Only the token span and the leftRecursive flag go to the superclass; no element is
        // reparented by this constructor.
        super(leftIToken, rightIToken, leftRecursive);
    }

    public ExecProcKeywordParmsList(IExecProcKeywordParms _ExecProcKeywordParms, boolean leftRecursive)
    {
        super((ASTNode) _ExecProcKeywordParms, leftRecursive);
        ((ASTNode) _ExecProcKeywordParms).setParent(this);
    }

    public void add(IExecProcKeywordParms _ExecProcKeywordParms)
    {
        super.add((ASTNode) _ExecProcKeywordParms);
        ((ASTNode) _ExecProcKeywordParms).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ExecProcKeywordParmsList)) return false;
        if (! super.equals(o)) return false;
        ExecProcKeywordParmsList other = (ExecProcKeywordParmsList) o;
        // Checking the sizes first means other.getExecProcKeywordParmsAt(i) in the loop never
        // reads past the end of a shorter list.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IExecProcKeywordParms element = getExecProcKeywordParmsAt(i);
            if (! element.equals(other.getExecProcKeywordParmsAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // For example, a superclass hash of 1 and two elements hashing to 2 and 3 give
        // (1*31+2)*31+3 = 1026.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getExecProcKeywordParmsAt(i).hashCode());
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
        // A false result from visit means no element is entered, but the list's endVisit is still
        // called.
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IExecProcKeywordParms element = getExecProcKeywordParmsAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
