/*
 * Collects IJclJob nodes in order behind the IJclJobList interface, making this list the parent of
 * each job as it is added. equals and hashCode fold in the base class comparison plus every job by
 * position, and a visitor reaches each job only after visit on the list returns true.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of JclJob nodes.
 */
public class JclJobList extends AbstractASTNodeList implements IJclJobList
{
    public IJclJob getJclJobAt(int i) { return (IJclJob) getElementAt(i); }

    public JclJobList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public JclJobList(IJclJob _JclJob, boolean leftRecursive)
    {
        super((ASTNode) _JclJob, leftRecursive);
        ((ASTNode) _JclJob).setParent(this);
    }

    public void add(IJclJob _JclJob)
    {
        super.add((ASTNode) _JclJob);
        ((ASTNode) _JclJob).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof JclJobList)) return false;
        if (! super.equals(o)) return false;
        JclJobList other = (JclJobList) o;
        // Comparing sizes first keeps the loop below from indexing past the end of the shorter
        // list; order counts, so the same jobs in another order are unequal.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IJclJob element = getJclJobAt(i);
            if (! element.equals(other.getJclJobAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getJclJobAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips visit, the jobs and postVisit for this whole subtree.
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
                IJclJob element = getJclJobAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
