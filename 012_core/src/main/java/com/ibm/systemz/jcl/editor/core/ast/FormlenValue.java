/*
 * Holds one parsed value as a tree node made of an optional integer literal, a required InOrCm
 * child and an optional token. The constructor links present children to this node, and equals,
 * hashCode and enter treat the InOrCm child as always present while null-checking the other two.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class FormlenValue extends ASTNode implements IFormlenValue {
    private IntegerLiteral _IntegerLiteral;
    /**
     * Required: the constructor, equals, hashCode and enter dereference it without a null check,
     * so passing null throws NullPointerException.
     */
    private InOrCm _InOrCm;
    private ASTNodeToken _DOUBLE_LITERAL;

    public IntegerLiteral getIntegerLiteral() {
        return _IntegerLiteral;
    }

    public InOrCm getInOrCm() {
        return _InOrCm;
    }

    public ASTNodeToken getDOUBLE_LITERAL() {
        return _DOUBLE_LITERAL;
    }

    public FormlenValue(IToken leftIToken, IToken rightIToken,
            IntegerLiteral _IntegerLiteral, InOrCm _InOrCm,
            ASTNodeToken _DOUBLE_LITERAL) {
        super(leftIToken, rightIToken);

        // Either literal may be absent; only present ones get their parent link.
        this._IntegerLiteral = _IntegerLiteral;
        if (_IntegerLiteral != null) {
            ((ASTNode) _IntegerLiteral).setParent(this);
        }
        this._InOrCm = _InOrCm;
        ((ASTNode) _InOrCm).setParent(this);
        this._DOUBLE_LITERAL = _DOUBLE_LITERAL;
        if (_DOUBLE_LITERAL != null) {
            ((ASTNode) _DOUBLE_LITERAL).setParent(this);
        }

        initialize();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public java.util.ArrayList getAllChildren() {
        // The list always has three entries in this order, with null in the slot of any absent
        // literal.
        ArrayList list = new ArrayList();
        list.add(_IntegerLiteral);
        list.add(_InOrCm);
        list.add(_DOUBLE_LITERAL);
        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FormlenValue)) {
            return false;
        }
        if (!(super.equals(o))) {
            return false;
        }
        FormlenValue other = (FormlenValue) o;
        if (_IntegerLiteral == null) {
            if (other._IntegerLiteral != null) {
                return false;
            }
        } else {
            if (!_IntegerLiteral.equals(other._IntegerLiteral)) {
                return false;
            }
        }
        // The InOrCm child is compared directly because it is never null, while the literals get
        // null-safe comparisons.
        if (!(_InOrCm.equals(other._InOrCm))) {
            return false;
        }
        if (_DOUBLE_LITERAL == null) {
            if (other._DOUBLE_LITERAL != null) {
                return false;
            }
        } else {
            if (!_DOUBLE_LITERAL.equals(other._DOUBLE_LITERAL)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With both literals absent, hash is ((h*31)*31 + c)*31, where h is super.hashCode() and c
        // is the InOrCm hash; a present literal adds its hash times 961 or times 1 according to
        // its slot.
        int hash = super.hashCode();
        hash = hash * 31
                + (_IntegerLiteral == null ? 0 : _IntegerLiteral.hashCode());
        hash = hash * 31 + _InOrCm.hashCode();
        hash = hash * 31
                + (_DOUBLE_LITERAL == null ? 0 : _DOUBLE_LITERAL.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * If visit returns false the children are skipped, but endVisit still runs; otherwise the
     * integer literal, InOrCm and the other literal are visited in that order, with absent
     * literals skipped.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_IntegerLiteral != null)
                _IntegerLiteral.accept(v);
            _InOrCm.accept(v);
            if (_DOUBLE_LITERAL != null)
                _DOUBLE_LITERAL.accept(v);
        }
        v.endVisit(this);
    }
}
