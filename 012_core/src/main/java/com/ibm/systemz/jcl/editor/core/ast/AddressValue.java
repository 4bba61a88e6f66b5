/*
 * Represents an address value as a syntax-tree node with four optional children: a
 * left-parenthesis token, a delivery address list, a right-parenthesis token and an address value.
 * Any of the four may be null, and each member guards every child before using it. Listing,
 * equality, hashing and traversal all follow the same field order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AddressValue extends ASTNode implements IAddressValue
{
    private ASTNodeToken _LEFTPAREN;
    private DeliveryAddressList _DeliveryAddressList;
    private ASTNodeToken _RIGHTPAREN;
    private IJclAnyValue _Address;

    public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }
    public DeliveryAddressList getDeliveryAddressList() { return _DeliveryAddressList; }
    public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN; }
    public IJclAnyValue getAddress() { return _Address; }

    public AddressValue(IToken leftIToken, IToken rightIToken,
                        ASTNodeToken _LEFTPAREN,
                        DeliveryAddressList _DeliveryAddressList,
                        ASTNodeToken _RIGHTPAREN,
                        IJclAnyValue _Address) {
        // Every child may be null. Each child is linked to this node only when present, so any
        // combination passed in is accepted.
        super(leftIToken, rightIToken);

        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null)
            ((ASTNode) _LEFTPAREN).setParent(this);
        this._DeliveryAddressList = _DeliveryAddressList;
        if (_DeliveryAddressList != null)
            ((ASTNode) _DeliveryAddressList).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null)
            ((ASTNode) _RIGHTPAREN).setParent(this);
        this._Address = _Address;
        if (_Address != null)
            ((ASTNode) _Address).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren() {
        // The list always has four entries in field order, holding null for each absent child, so
        // each child keeps a fixed position.
        ArrayList list = new ArrayList();
        list.add(_LEFTPAREN);
        list.add(_DeliveryAddressList);
        list.add(_RIGHTPAREN);
        list.add(_Address);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof AddressValue))
            return false;
        if (!super.equals(o))
            return false;
        AddressValue other = (AddressValue) o;
        // Each field pair is compared null-safely: two nulls match, a null against a non-null
        // fails, and otherwise equals decides. The first mismatch returns false.
        if (_LEFTPAREN == null) {
            if (other._LEFTPAREN != null)
                return false;
        }
        else if (!_LEFTPAREN.equals(other._LEFTPAREN))
            return false;
        if (_DeliveryAddressList == null) {
            if (other._DeliveryAddressList != null)
                return false;
        }
        else if (!_DeliveryAddressList.equals(other._DeliveryAddressList))
            return false;
        if (_RIGHTPAREN == null) {
            if (other._RIGHTPAREN != null)
                return false;
        }
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
            return false;
        if (_Address == null) {
            if (other._Address != null)
                return false;
        }
        else if (!_Address.equals(other._Address))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Absent children add 0. Example: with only _Address present (hash a) and super hash h,
        // the result is h*31^4 + a = h*923521 + a, wrapping on overflow.
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_DeliveryAddressList == null ? 0 : _DeliveryAddressList.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_Address == null ? 0 : _Address.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        // Children are visited only when visit returns true, and only those present, in the same
        // order as getAllChildren. endVisit runs either way.
        if (checkChildren) {
            if (_LEFTPAREN != null)
                _LEFTPAREN.accept(v);
            if (_DeliveryAddressList != null)
                _DeliveryAddressList.accept(v);
            if (_RIGHTPAREN != null)
                _RIGHTPAREN.accept(v);
            if (_Address != null)
                _Address.accept(v);
        }
        v.endVisit(this);
    }
}
