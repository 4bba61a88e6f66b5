/*
 * Collects delivery-address nodes in order under one list node and makes the list their parent as
 * they are added. A visitor sees the list, may then visit every address by index, and ends on the
 * list; equal lists hold equal addresses in the same positions.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of DeliveryAddress nodes.
 */
public class DeliveryAddressList extends AbstractASTNodeList
{
    public IDeliveryAddress getDeliveryAddressAt(int i) { return (IDeliveryAddress) getElementAt(i); }

    public DeliveryAddressList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public DeliveryAddressList(IDeliveryAddress _DeliveryAddress, boolean leftRecursive)
    {
        super((ASTNode) _DeliveryAddress, leftRecursive);
        ((ASTNode) _DeliveryAddress).setParent(this);
    }

    /**
     * Appending and parent-linking happen together here, so an address added this way is both
     * stored and pointed back at this list.
     */
    public void add(IDeliveryAddress _DeliveryAddress)
    {
        super.add((ASTNode) _DeliveryAddress);
        ((ASTNode) _DeliveryAddress).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof DeliveryAddressList)) return false;
        if (! super.equals(o)) return false;
        DeliveryAddressList other = (DeliveryAddressList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IDeliveryAddress element = getDeliveryAddressAt(i);
            // Element equality is delegated to each address node, and a null element at this index
            // would throw NullPointerException.
            if (! element.equals(other.getDeliveryAddressAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getDeliveryAddressAt(i).hashCode());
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
                IDeliveryAddress element = getDeliveryAddressAt(i);
                // Each address is entered through its own accept, so its preVisit and postVisit
                // hooks run as well.
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
