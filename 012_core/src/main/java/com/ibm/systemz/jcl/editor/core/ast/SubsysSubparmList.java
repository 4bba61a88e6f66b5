/*
 * Typed list node for ISubsysSubparm children. Each element handed to the one-element constructor
 * or to add gets this list as its parent. Reads go by index through getSubsysSubparmAt, which
 * equals, hashCode and the visitor walk all use, so all three see the elements in the same order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of SubsysSubparm nodes.
 */
public class SubsysSubparmList extends AbstractASTNodeList implements ISubsysSubparmList
{
    /**
     * The cast is the only type check on the way out; a stored node that is not an ISubsysSubparm
     * throws ClassCastException here.
     */
    public ISubsysSubparm getSubsysSubparmAt(int i) { return (ISubsysSubparm) getElementAt(i); }

    public SubsysSubparmList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public SubsysSubparmList(ISubsysSubparm _SubsysSubparm, boolean leftRecursive)
    {
        // The parent link is set only after super has taken the element, so getParent on the
        // element leads back to this list.
        super((ASTNode) _SubsysSubparm, leftRecursive);
        ((ASTNode) _SubsysSubparm).setParent(this);
    }

    public void add(ISubsysSubparm _SubsysSubparm)
    {
        super.add((ASTNode) _SubsysSubparm);
        ((ASTNode) _SubsysSubparm).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof SubsysSubparmList)) return false;
        // The inherited span check runs before the element loop, so lists over different tokens
        // are unequal without looking at any element.
        if (! super.equals(o)) return false;
        SubsysSubparmList other = (SubsysSubparmList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            ISubsysSubparm element = getSubsysSubparmAt(i);
            if (! element.equals(other.getSubsysSubparmAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getSubsysSubparmAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips the whole list: no visit, no children, no endVisit and no
        // postVisit.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        // A false visit skips the children only; endVisit below still runs, and so does postVisit
        // in accept.
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                ISubsysSubparm element = getSubsysSubparmAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
