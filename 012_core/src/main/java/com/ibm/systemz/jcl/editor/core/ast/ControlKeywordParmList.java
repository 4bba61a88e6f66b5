/*
 * Stores control keyword parameters as an ordered list node and links each stored element back to
 * the list as its parent. A visitor sees the list, may then visit every element in index order,
 * and finishes with endVisit on the list.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of ControlKeywordParm nodes.
 */
public class ControlKeywordParmList extends AbstractASTNodeList
{
    public IControlKeywordParm getControlKeywordParmAt(int i) { return (IControlKeywordParm) getElementAt(i); }

    public ControlKeywordParmList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    /**
     * Starts the list with one element, passing the leftRecursive flag through unchanged, and then
     * makes this list that element's parent.
     */
    public ControlKeywordParmList(IControlKeywordParm _ControlKeywordParm, boolean leftRecursive)
    {
        super((ASTNode) _ControlKeywordParm, leftRecursive);
        ((ASTNode) _ControlKeywordParm).setParent(this);
    }

    public void add(IControlKeywordParm _ControlKeywordParm)
    {
        super.add((ASTNode) _ControlKeywordParm);
        ((ASTNode) _ControlKeywordParm).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ControlKeywordParmList)) return false;
        if (! super.equals(o)) return false;
        ControlKeywordParmList other = (ControlKeywordParmList) o;
        // Size is compared before the loop so that other.getControlKeywordParmAt(i) never reads
        // past the end of a shorter list.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IControlKeywordParm element = getControlKeywordParmAt(i);
            if (! element.equals(other.getControlKeywordParmAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getControlKeywordParmAt(i).hashCode());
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
        // If visit returns false the elements are skipped, but endVisit still runs for the list
        // itself.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IControlKeywordParm element = getControlKeywordParmAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
