/*
 * Accumulates IJobControlStatement nodes behind IJobControlStatementList and links each one back
 * to this list as its parent. Equality requires the same runtime type, an equal base node, the
 * same size and pairwise equal statements at each index; hashing follows the same order so equal
 * lists hash alike. Traversal calls preVisit, visit, each statement's accept, endVisit and
 * postVisit in that order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of JobControlStatement nodes.
 */
public class JobControlStatementList extends AbstractASTNodeList implements IJobControlStatementList
{
    public IJobControlStatement getJobControlStatementAt(int i) { return (IJobControlStatement) getElementAt(i); }

    /**
     * Builds the list from its token span alone; this constructor attaches no element.
     */
    public JobControlStatementList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public JobControlStatementList(IJobControlStatement _JobControlStatement, boolean leftRecursive)
    {
        super((ASTNode) _JobControlStatement, leftRecursive);
        ((ASTNode) _JobControlStatement).setParent(this);
    }

    public void add(IJobControlStatement _JobControlStatement)
    {
        super.add((ASTNode) _JobControlStatement);
        ((ASTNode) _JobControlStatement).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof JobControlStatementList)) return false;
        if (! super.equals(o)) return false;
        JobControlStatementList other = (JobControlStatementList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IJobControlStatement element = getJobControlStatementAt(i);
            if (! element.equals(other.getJobControlStatementAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getJobControlStatementAt(i).hashCode());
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
                IJobControlStatement element = getJobControlStatementAt(i);
                // Each child goes through its own accept, so it receives its own preVisit and
                // postVisit rather than a bare visit.
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
