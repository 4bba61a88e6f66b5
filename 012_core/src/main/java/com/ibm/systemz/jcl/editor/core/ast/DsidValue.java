/*
 * Represents a parsed value with one required alphanumeric child and up to four optional tokens,
 * each linked back to this node as its parent. The constructor stores the children and sets their
 * parents before calling initialize. getAllChildren, equals, hashCode and enter all walk the
 * children in the same fixed order. Visiting goes from accept to enter, which visits each present
 * child and finishes with endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DsidValue extends ASTNode implements IDsidValue {
    /**
     * This child is required. The constructor, equals, hashCode and enter all dereference it with
     * no null check, so passing null throws NullPointerException.
     */
    private IJclAlphanumericValue _JclAlphanumericValue;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _RIGHTPAREN;
    private ASTNodeToken _COMMA;
    private ASTNodeToken _V;

    public IJclAlphanumericValue getJclAlphanumericValue() { return _JclAlphanumericValue; }
    public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }
    public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN; }
    public ASTNodeToken getCOMMA() { return _COMMA; }
    public ASTNodeToken getV() { return _V; }

    public DsidValue(IToken leftIToken, IToken rightIToken,
                     IJclAlphanumericValue _JclAlphanumericValue,
                     ASTNodeToken _LEFTPAREN,
                     ASTNodeToken _RIGHTPAREN,
                     ASTNodeToken _COMMA,
                     ASTNodeToken _V) {
        super(leftIToken, rightIToken);


        // The cast to ASTNode is needed because the field is interface-typed, and setParent is
        // what lets this child find its way back to this node.
        this._JclAlphanumericValue = _JclAlphanumericValue;
        ((ASTNode) _JclAlphanumericValue).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        // The four token children are optional: a null one is stored as null and skipped when
        // parents are set.
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._V = _V;
        if (_V != null) ((ASTNode) _V).setParent(this);
        // initialize runs last, after every child that is present already points to this node.
        initialize();
    }

    @SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        // Absent children are still added as null entries, so the list always has five entries in
        // this order.
        list.add(_JclAlphanumericValue);
        list.add(_LEFTPAREN);
        list.add(_RIGHTPAREN);
        list.add(_COMMA);
        list.add(_V);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DsidValue)) return false;
        // The superclass's equality must hold before any child is compared, so two nodes with
        // identical children can still be unequal.
        if (!super.equals(o)) return false;
        DsidValue other = (DsidValue) o;
        if (!_JclAlphanumericValue.equals(other._JclAlphanumericValue)) return false;
        if (_LEFTPAREN == null) {
            if (other._LEFTPAREN != null) return false;
        }
        else if (!_LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_RIGHTPAREN == null) {
            if (other._RIGHTPAREN != null) return false;
        }
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        if (_COMMA == null) {
            if (other._COMMA != null) return false;
        }
        else if (!_COMMA.equals(other._COMMA)) return false;
        if (_V == null) {
            if (other._V != null) return false;
        }
        else if (!_V.equals(other._V)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // An absent child adds 0. With all four tokens null, a superclass hash h and an
        // alphanumeric hash a, the result is (h*31+a)*923521 (31 to the fourth), wrapping on int
        // overflow.
        hash = hash * 31 + _JclAlphanumericValue.hashCode();
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_V == null ? 0 : _V.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // If preVisit returns false, neither enter nor postVisit runs. The cast throws
        // ClassCastException unless v is a Visitor.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // When visit returns false the children are skipped, but endVisit still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _JclAlphanumericValue.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_V != null) _V.accept(v);
        }
        v.endVisit(this);
    }
}
