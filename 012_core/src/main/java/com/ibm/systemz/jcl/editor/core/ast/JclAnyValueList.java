/*
 * Holds an ordered sequence of IJclAnyValue nodes on top of AbstractASTNodeList, making itself the
 * parent of every element it receives through a constructor or add. Equality and hashing combine
 * the base class result with each element in index order, and accept drives a visitor through the
 * list and then through each element's own accept.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of JclAnyValue nodes.
 */
public class JclAnyValueList extends AbstractASTNodeList
{
    /**
     * Casts the base list's element at index i, so an element there that is not an IJclAnyValue
     * throws ClassCastException.
     */
    public IJclAnyValue getJclAnyValueAt(int i) { return (IJclAnyValue) getElementAt(i); }

    public JclAnyValueList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    /**
     * Starts the list from one element and then points that element's parent at this list, so
     * walking up from the element reaches the list.
     */
    public JclAnyValueList(IJclAnyValue _JclAnyValue, boolean leftRecursive)
    {
        super((ASTNode) _JclAnyValue, leftRecursive);
        ((ASTNode) _JclAnyValue).setParent(this);
    }

    public void add(IJclAnyValue _JclAnyValue)
    {
        super.add((ASTNode) _JclAnyValue);
        ((ASTNode) _JclAnyValue).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof JclAnyValueList)) return false;
        if (! super.equals(o)) return false;
        JclAnyValueList other = (JclAnyValueList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IJclAnyValue element = getJclAnyValueAt(i);
            if (! element.equals(other.getJclAnyValueAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getJclAnyValueAt(i).hashCode());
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
                IJclAnyValue element = getJclAnyValueAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
