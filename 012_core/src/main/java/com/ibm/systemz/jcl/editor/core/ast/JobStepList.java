/*
 * Orders IJobStep nodes on AbstractASTNodeList and sets itself as each step's parent on
 * construction and on add. Equality and hashing cover the base node plus every step by index, and
 * traversal sends the visitor into each step through that step's own accept.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of JobStep nodes.
 */
public class JobStepList extends AbstractASTNodeList
{
    public IJobStep getJobStepAt(int i) { return (IJobStep) getElementAt(i); }

    public JobStepList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public JobStepList(IJobStep _JobStep, boolean leftRecursive)
    {
        super((ASTNode) _JobStep, leftRecursive);
        ((ASTNode) _JobStep).setParent(this);
    }

    /**
     * Hands the step to the base list and then makes this list its parent.
     */
    public void add(IJobStep _JobStep)
    {
        super.add((ASTNode) _JobStep);
        ((ASTNode) _JobStep).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof JobStepList)) return false;
        if (! super.equals(o)) return false;
        JobStepList other = (JobStepList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IJobStep element = getJobStepAt(i);
            if (! element.equals(other.getJobStepAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // With base hash h and step hashes a, b, c, the loop yields ((h*31+a)*31+b)*31+c, wrapping
        // on int overflow.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getJobStepAt(i).hashCode());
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
        // false from visit leaves the steps unvisited but still reaches endVisit.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IJobStep element = getJobStepAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
