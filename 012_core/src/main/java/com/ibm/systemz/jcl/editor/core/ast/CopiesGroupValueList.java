/*
 * Represents a sequence of copies-group values as one list node whose elements point back to it as
 * their parent. Visitors walk the elements by index after visiting the list, and equality compares
 * the elements pairwise.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of CopiesGroupValue nodes.
 */
public class CopiesGroupValueList extends AbstractASTNodeList
{
    public ICopiesGroupValue getCopiesGroupValueAt(int i) { return (ICopiesGroupValue) getElementAt(i); }

    /**
     * Takes only a token span and the leftRecursive flag; no element is passed in, so this class
     * sets parent links only when elements arrive through add.
     */
    public CopiesGroupValueList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public CopiesGroupValueList(ICopiesGroupValue _CopiesGroupValue, boolean leftRecursive)
    {
        super((ASTNode) _CopiesGroupValue, leftRecursive);
        ((ASTNode) _CopiesGroupValue).setParent(this);
    }

    public void add(ICopiesGroupValue _CopiesGroupValue)
    {
        super.add((ASTNode) _CopiesGroupValue);
        ((ASTNode) _CopiesGroupValue).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof CopiesGroupValueList)) return false;
        if (! super.equals(o)) return false;
        CopiesGroupValueList other = (CopiesGroupValueList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            ICopiesGroupValue element = getCopiesGroupValueAt(i);
            if (! element.equals(other.getCopiesGroupValueAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Each step multiplies the running value by 31 before adding the next element hash: a base
        // of 2 with elements hashing to 1 and 5 gives 2*31+1=63, then 63*31+5=1958.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getCopiesGroupValueAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit stops here, so postVisit is called only for lists that were entered.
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
                ICopiesGroupValue element = getCopiesGroupValueAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
