/*
 * Holds a sequence of IMailAddressList nodes, a list whose elements are themselves address lists,
 * and parents each one to itself. equals and hashCode combine the base class result with each
 * inner list in index order, and accept passes the visitor into every inner list through that
 * list's own accept.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of MailAddressList nodes.
 */
public class MailAddressListList extends AbstractASTNodeList
{
    /**
     * The cast throws ClassCastException if the base list holds something other than an
     * IMailAddressList at index i.
     */
    public IMailAddressList getMailAddressListAt(int i) { return (IMailAddressList) getElementAt(i); }

    public MailAddressListList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    /**
     * Seeds the list with one inner list and makes this node its parent.
     */
    public MailAddressListList(IMailAddressList _MailAddressList, boolean leftRecursive)
    {
        super((ASTNode) _MailAddressList, leftRecursive);
        ((ASTNode) _MailAddressList).setParent(this);
    }

    public void add(IMailAddressList _MailAddressList)
    {
        super.add((ASTNode) _MailAddressList);
        ((ASTNode) _MailAddressList).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof MailAddressListList)) return false;
        if (! super.equals(o)) return false;
        MailAddressListList other = (MailAddressListList) o;
        // Unequal sizes end the comparison before any element is touched.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IMailAddressList element = getMailAddressListAt(i);
            if (! element.equals(other.getMailAddressListAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getMailAddressListAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // When preVisit returns false, nothing below, including postVisit, is called.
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
                IMailAddressList element = getMailAddressListAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
