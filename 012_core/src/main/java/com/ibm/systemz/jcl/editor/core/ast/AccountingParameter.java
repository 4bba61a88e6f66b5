/*
 * Represents a parsed three-part accounting value: a value, a minus token and a second value, all
 * required. The constructor parents each child, and equality, hashing and traversal handle the
 * three in that order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AccountingParameter extends ASTNode implements IAccountingParameter {
    /**
     * The three fields have package access, so other classes in this package can read them without
     * the getters.
     */
    IJclAnyValue _JclAnyValue;
    ASTNodeToken _MINUS;
    IJclAnyValue _JclAnyValue3;

    public IJclAnyValue getJclAnyValue() { return _JclAnyValue; }
    public ASTNodeToken getMINUS() { return _MINUS; }
    public IJclAnyValue getJclAnyValue3() { return _JclAnyValue3; }

    /**
     * All three arguments must be non-null; each is cast and parented unchecked, so a null one
     * throws NullPointerException.
     */
    public AccountingParameter(IToken leftIToken, IToken rightIToken, IJclAnyValue _JclAnyValue, ASTNodeToken _MINUS,
                               IJclAnyValue _JclAnyValue3) {
        super(leftIToken, rightIToken);
        this._JclAnyValue = _JclAnyValue;
        ((ASTNode) _JclAnyValue).setParent(this);
        this._MINUS = _MINUS;
        ((ASTNode) _MINUS).setParent(this);
        this._JclAnyValue3 = _JclAnyValue3;
        ((ASTNode) _JclAnyValue3).setParent(this);
        initialize();
    }

/**
    * A list of all children of this node, including the null ones.
    */
    public java.util.ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_JclAnyValue);
        list.add(_MINUS);
        list.add(_JclAnyValue3);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof AccountingParameter)) return false;
        if (! super.equals(o)) return false;
        AccountingParameter other = (AccountingParameter) o;
        // No null checks are needed here because the constructor would already have failed on a
        // null child.
        if (! _JclAnyValue.equals(other._JclAnyValue)) return false;
        if (! _MINUS.equals(other._MINUS)) return false;
        if (! _JclAnyValue3.equals(other._JclAnyValue3)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Folds each child in with the multiplier 31, so swapping the two values usually changes
        // the hash, even when they are equal pairwise.
        hash = hash * 31 + _JclAnyValue.hashCode();
        hash = hash * 31 + _MINUS.hashCode();
        hash = hash * 31 + _JclAnyValue3.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _JclAnyValue.accept(v);
            _MINUS.accept(v);
            _JclAnyValue3.accept(v);
        }
        v.endVisit(this);
    }
}
