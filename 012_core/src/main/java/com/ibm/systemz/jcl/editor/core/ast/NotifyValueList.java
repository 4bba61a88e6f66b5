/*
 * Keeps INotifyValue nodes in order on AbstractASTNodeList and sets itself as the parent of each
 * one supplied. Equality and hashing go through the base class and then every notify value by
 * position, and a visitor reaches each value through its own accept after visit on the list
 * returns true.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of NotifyValue nodes.
 */
public class NotifyValueList extends AbstractASTNodeList
{
    public INotifyValue getNotifyValueAt(int i) { return (INotifyValue) getElementAt(i); }

    public NotifyValueList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public NotifyValueList(INotifyValue _NotifyValue, boolean leftRecursive)
    {
        super((ASTNode) _NotifyValue, leftRecursive);
        ((ASTNode) _NotifyValue).setParent(this);
    }

    public void add(INotifyValue _NotifyValue)
    {
        // Parenting follows storage so the added value points back at this list.
        super.add((ASTNode) _NotifyValue);
        ((ASTNode) _NotifyValue).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof NotifyValueList)) return false;
        if (! super.equals(o)) return false;
        NotifyValueList other = (NotifyValueList) o;
        if (size() != other.size()) return false;
        // Two empty lists skip the loop and are equal once the base class agrees.
        for (int i = 0; i < size(); i++)
        {
            INotifyValue element = getNotifyValueAt(i);
            if (! element.equals(other.getNotifyValueAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // For an empty list the hash stays the base class value h; one value hashing to a gives
        // h*31+a.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getNotifyValueAt(i).hashCode());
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
                INotifyValue element = getNotifyValueAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
