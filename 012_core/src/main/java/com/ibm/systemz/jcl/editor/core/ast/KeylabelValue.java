/*
 * Node with two optional children, a StringLiteral and a Symbolic, either of which may be null.
 * The constructor links each present child to this node. equals, hashCode, getAllChildren and
 * enter all handle the pair in the same order, StringLiteral first.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class KeylabelValue extends ASTNode implements IKeylabelValue {
    private StringLiteral _StringLiteral;
    private Symbolic _Symbolic;

    public StringLiteral getStringLiteral() {
        return _StringLiteral;
    }

    public Symbolic getSymbolic() {
        return _Symbolic;
    }

    public KeylabelValue(IToken leftIToken, IToken rightIToken,
            StringLiteral _StringLiteral, Symbolic _Symbolic) {
        super(leftIToken, rightIToken);

        this._StringLiteral = _StringLiteral;
        if (_StringLiteral != null)
            ((ASTNode) _StringLiteral).setParent(this);
        this._Symbolic = _Symbolic;
        if (_Symbolic != null)
            ((ASTNode) _Symbolic).setParent(this);
        initialize();
    }

    /**
     * Always returns two entries, with null standing in for an absent child.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_StringLiteral);
        list.add(_Symbolic);
        return list;
    }

    /**
     * Equal only when super.equals holds and each of the two children is null on both sides or
     * equal by its own equals.
     */
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof KeylabelValue))
            return false;
        if (!super.equals(o))
            return false;
        KeylabelValue other = (KeylabelValue) o;
        if (_StringLiteral == null) {
            if (other._StringLiteral != null)
                return false;
        } else if (!_StringLiteral.equals(other._StringLiteral))
            return false;
        if (_Symbolic == null) {
            if (other._Symbolic != null)
                return false;
        } else if (!_Symbolic.equals(other._Symbolic))
            return false;
        return true;
    }

    /**
     * With a super hash h, a literal hash s and no Symbolic, the result is (h*31+s)*31, computed
     * in wrapping int arithmetic.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + (_StringLiteral == null ? 0 : _StringLiteral.hashCode());
        hash = hash * 31 + (_Symbolic == null ? 0 : _Symbolic.hashCode());
        return hash;
    }

    /**
     * When preVisit returns false, neither enter nor postVisit runs. v must be a Visitor for the
     * cast to succeed.
     */
    public void accept(IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * Visits the present children only if visit returns true. endVisit runs regardless.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_StringLiteral != null)
                _StringLiteral.accept(v);
            if (_Symbolic != null)
                _Symbolic.accept(v);
        }
        v.endVisit(this);
    }
}
