/*
 * Stores IJobKeywordParm nodes in order on AbstractASTNodeList and makes itself their parent
 * whenever one is passed in. Its equals and hashCode combine the base class result with every
 * keyword parameter by position, and its visitor support walks each parameter after visit on the
 * list allows it.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of JobKeywordParm nodes.
 */
public class JobKeywordParmList extends AbstractASTNodeList
{
    public IJobKeywordParm getJobKeywordParmAt(int i) { return (IJobKeywordParm) getElementAt(i); }

    public JobKeywordParmList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public JobKeywordParmList(IJobKeywordParm _JobKeywordParm, boolean leftRecursive)
    {
        super((ASTNode) _JobKeywordParm, leftRecursive);
        ((ASTNode) _JobKeywordParm).setParent(this);
    }

    public void add(IJobKeywordParm _JobKeywordParm)
    {
        super.add((ASTNode) _JobKeywordParm);
        ((ASTNode) _JobKeywordParm).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        // The instanceof test rejects null and other list types before the cast below.
        if (! (o instanceof JobKeywordParmList)) return false;
        if (! super.equals(o)) return false;
        JobKeywordParmList other = (JobKeywordParmList) o;
        if (size() != other.size()) return false;
        // Elements are compared index by index, so two lists holding the same keyword parameters
        // in different order are unequal; the first mismatch ends the loop.
        for (int i = 0; i < size(); i++)
        {
            IJobKeywordParm element = getJobKeywordParmAt(i);
            if (! element.equals(other.getJobKeywordParmAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getJobKeywordParmAt(i).hashCode());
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
        // endVisit runs even when visit returns false and the parameters are skipped.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IJobKeywordParm element = getJobKeywordParmAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
