/*
 * Holds an ordered run of accounting-parameter children under one list node and lets a visitor
 * walk them. Adding an element, whether through the constructor or add, makes this list that
 * element's parent. Equality and hashing look at the elements in index order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of AccountingParameter nodes.
 */
public class AccountingParameterList extends AbstractASTNodeList
{
    /**
     * Casts the stored element to IAccountingParameter, so an element of any other type would
     * throw ClassCastException here.
     */
    public IAccountingParameter getAccountingParameterAt(int i) { return (IAccountingParameter) getElementAt(i); }

    public AccountingParameterList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public AccountingParameterList(IAccountingParameter _AccountingParameter, boolean leftRecursive)
    {
        // The parent link is set only after the superclass has taken the element, so the child
        // refers to a list whose construction has already begun.
        super((ASTNode) _AccountingParameter, leftRecursive);
        ((ASTNode) _AccountingParameter).setParent(this);
    }

    public void add(IAccountingParameter _AccountingParameter)
    {
        super.add((ASTNode) _AccountingParameter);
        ((ASTNode) _AccountingParameter).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof AccountingParameterList)) return false;
        if (! super.equals(o)) return false;
        AccountingParameterList other = (AccountingParameterList) o;
        // Lists of different length differ at once; otherwise each pair at the same index must be
        // equal, so the same elements in another order make the lists unequal.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IAccountingParameter element = getAccountingParameterAt(i);
            if (! element.equals(other.getAccountingParameterAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getAccountingParameterAt(i).hashCode());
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
                IAccountingParameter element = getAccountingParameterAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
