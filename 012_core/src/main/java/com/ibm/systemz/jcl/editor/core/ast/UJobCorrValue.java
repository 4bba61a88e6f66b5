/*
 * Node holding a required alphanumeric value and two optional single-quote tokens. The value child
 * is used without null checks everywhere, while each quote is checked before use. The caller must
 * therefore always supply the value and may pass null for either quote. The structural methods
 * take the value, the first quote and the second quote in that order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class UJobCorrValue extends ASTNode implements IUJobCorrValue {
    private IJclAlphanumericValue _JclAlphanumericValue;
    private ASTNodeToken _SingleQuote;
    private ASTNodeToken _SingleQuote3;

    public IJclAlphanumericValue getJclAlphanumericValue() {
        return _JclAlphanumericValue;
    }

    public ASTNodeToken getSingleQuote() {
        return _SingleQuote;
    }

    public ASTNodeToken getSingleQuote3() {
        return _SingleQuote3;
    }

    /**
     * The value is cast and parented unconditionally, so a null value throws NullPointerException.
     * The quotes are parented only when present.
     */
    public UJobCorrValue(IToken leftIToken, IToken rightIToken, IJclAlphanumericValue _JclAlphanumericValue, ASTNodeToken _SingleQuote, ASTNodeToken _SingleQuote3) {
        super(leftIToken, rightIToken);

        this._JclAlphanumericValue = _JclAlphanumericValue;
        ((ASTNode)_JclAlphanumericValue).setParent(this);
        this._SingleQuote = _SingleQuote;
        if (_SingleQuote != null) ((ASTNode)_SingleQuote).setParent(this);
        this._SingleQuote3 = _SingleQuote3;
        if (_SingleQuote3 != null) ((ASTNode)_SingleQuote3).setParent(this);
        initialize();
    }

    /**
     * Always returns three entries; a missing quote appears as null in its slot.
     */
    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_JclAlphanumericValue);
        list.add(_SingleQuote);
        list.add(_SingleQuote3);
        return list;
    }

    /**
     * For the quote fields, null matches only null. For example, an unquoted node never equals a
     * quoted one with the same value.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof UJobCorrValue)) return false;
        if (! super.equals(o)) return false;
        UJobCorrValue other = (UJobCorrValue) o;
        if (! _JclAlphanumericValue.equals(other._JclAlphanumericValue)) return false;
        if (_SingleQuote == null) {if (other._SingleQuote != null) return false;}
        else if (! _SingleQuote.equals(other._SingleQuote)) return false;
        if (_SingleQuote3 == null) {if (other._SingleQuote3 != null) return false;}
        else if (! _SingleQuote3.equals(other._SingleQuote3)) return false;
        return true;
    }

    /**
     * With a super hash of 0, a value hash of 3 and no quotes, the result is (3*31+0)*31+0 = 2883.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _JclAlphanumericValue.hashCode();
        hash = hash * 31 + (_SingleQuote == null ? 0 : _SingleQuote.hashCode());
        hash = hash * 31 + (_SingleQuote3 == null ? 0 : _SingleQuote3.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * The result of visit gates the children. Absent quotes are skipped, and endVisit always
     * follows.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _JclAlphanumericValue.accept(v);
            if (_SingleQuote != null) _SingleQuote.accept(v);
            if (_SingleQuote3 != null) _SingleQuote3.accept(v);
        }
        v.endVisit(this);
    }
}
