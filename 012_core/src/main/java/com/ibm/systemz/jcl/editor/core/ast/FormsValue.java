/*
 * Holds one parsed value as a tree node made of three optional children: an alphanumeric value, a
 * keyword token and an integer literal. Each step null-checks every child: the constructor links
 * only present ones as children, equals treats two absent slots as equal, hashCode counts an
 * absent slot as 0, and enter visits only what is present. getAllChildren alone keeps null
 * entries, so its list always has three slots.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class FormsValue extends ASTNode implements IFormsValue {
    /**
     * Optional, like the other two fields; no member here dereferences any of them without a null
     * check.
     */
    private IJclAlphanumericValue _JclAlphanumericValue;
    private ASTNodeToken _STD;
    private IntegerLiteral _IntegerLiteral;

    public IJclAlphanumericValue getJclAlphanumericValue() {
        return _JclAlphanumericValue;
    }

    public ASTNodeToken getSTD() {
        return _STD;
    }

    public IntegerLiteral getIntegerLiteral() {
        return _IntegerLiteral;
    }

    public FormsValue(IToken leftIToken, IToken rightIToken,
            IJclAlphanumericValue _JclAlphanumericValue, ASTNodeToken _STD,
            IntegerLiteral _IntegerLiteral) {
        super(leftIToken, rightIToken);

        this._JclAlphanumericValue = _JclAlphanumericValue;
        if (_JclAlphanumericValue != null) {
            ((ASTNode) _JclAlphanumericValue).setParent(this);
        }
        this._STD = _STD;
        if (_STD != null) {
            ((ASTNode) _STD).setParent(this);
        }
        this._IntegerLiteral = _IntegerLiteral;
        if (_IntegerLiteral != null) {
            ((ASTNode) _IntegerLiteral).setParent(this);
        }

        // initialize() runs after the three fields are set, so it sees the complete node.
        initialize();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public java.util.ArrayList getAllChildren() {
        // Fixed order of three entries; absent children appear as null rather than being dropped.
        ArrayList list = new ArrayList();
        list.add(_JclAlphanumericValue);
        list.add(_STD);
        list.add(_IntegerLiteral);
        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FormsValue)) {
            return false;
        }
        if (!(super.equals(o))) {
            return false;
        }
        // Each slot must match null-safely: both absent, or both present and equal.
        FormsValue other = (FormsValue) o;
        if (_JclAlphanumericValue == null) {
            if (other._JclAlphanumericValue != null) {
                return false;
            }
        } else {
            if (!_JclAlphanumericValue.equals(other._JclAlphanumericValue)) {
                return false;
            }
        }
        if (_STD == null) {
            if (other._STD != null) {
                return false;
            }
        } else {
            if (!_STD.equals(other._STD)) {
                return false;
            }
        }
        if (_IntegerLiteral == null) {
            if (other._IntegerLiteral != null) {
                return false;
            }
        } else {
            if (!_IntegerLiteral.equals(other._IntegerLiteral)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With all three children absent the result is super.hashCode() times 29791 (31 cubed); an
        // alphanumeric value with hash a adds a*961, a keyword token with hash s adds s*31, and an
        // integer literal adds its hash unmultiplied.
        int hash = super.hashCode();
        hash = hash
                * 31
                + (_JclAlphanumericValue == null ? 0 : _JclAlphanumericValue
                        .hashCode());
        hash = hash * 31 + (_STD == null ? 0 : _STD.hashCode());
        hash = hash * 31
                + (_IntegerLiteral == null ? 0 : _IntegerLiteral.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // A false preVisit skips visit, the children, endVisit and postVisit alike.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // visit controls only the child walk; endVisit always runs after it, and the present
        // children are visited in field order.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_JclAlphanumericValue != null)
                _JclAlphanumericValue.accept(v);
            if (_STD != null)
                _STD.accept(v);
            if (_IntegerLiteral != null)
                _IntegerLiteral.accept(v);
        }
        v.endVisit(this);
    }
}
