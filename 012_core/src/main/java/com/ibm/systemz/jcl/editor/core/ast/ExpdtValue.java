/*
 * Parse-tree node made of three IntegerLiteral children and a SLASH token, all four required and
 * held in the field order IntegerLiteral, IntegerLiteral2, SLASH, IntegerLiteral4. The constructor
 * sets this node as each child's parent and calls initialize. getAllChildren, equals, hashCode and
 * enter handle the children in that same order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExpdtValue extends ASTNode implements IExpdtValue {
    private IntegerLiteral _IntegerLiteral;
    private IntegerLiteral _IntegerLiteral2;
    private ASTNodeToken _SLASH;
    private IntegerLiteral _IntegerLiteral4;

    public IntegerLiteral getIntegerLiteral() { return _IntegerLiteral; }
    public IntegerLiteral getIntegerLiteral2() { return _IntegerLiteral2; }
    public ASTNodeToken getSLASH() { return _SLASH; }
    public IntegerLiteral getIntegerLiteral4() { return _IntegerLiteral4; }

    public ExpdtValue(IToken leftIToken, IToken rightIToken,
                      IntegerLiteral _IntegerLiteral,
                      IntegerLiteral _IntegerLiteral2,
                      ASTNodeToken _SLASH,
                      IntegerLiteral _IntegerLiteral4) {
        super(leftIToken, rightIToken);
        // No child is null-checked, so a null argument for any of the four throws
        // NullPointerException at its setParent call.
        this._IntegerLiteral = _IntegerLiteral;
        ((ASTNode) _IntegerLiteral).setParent(this);
        this._IntegerLiteral2 = _IntegerLiteral2;
        ((ASTNode) _IntegerLiteral2).setParent(this);
        this._SLASH = _SLASH;
        ((ASTNode) _SLASH).setParent(this);
        this._IntegerLiteral4 = _IntegerLiteral4;
        ((ASTNode) _IntegerLiteral4).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_IntegerLiteral);
        list.add(_IntegerLiteral2);
        list.add(_SLASH);
        list.add(_IntegerLiteral4);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof ExpdtValue)) return false;
        if (! super.equals(o)) return false;
        ExpdtValue other = (ExpdtValue) o;
        // Each child is compared without a null test, which relies on the constructor having
        // rejected null children; the comparison stops at the first mismatch.
        if (!_IntegerLiteral.equals(other._IntegerLiteral)) return false;
        if (!_IntegerLiteral2.equals(other._IntegerLiteral2)) return false;
        if (!_SLASH.equals(other._SLASH)) return false;
        if (!_IntegerLiteral4.equals(other._IntegerLiteral4)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // With an inherited hash of 0 and child hashes 1, 2, 3 and 4, the steps give 1, 33, 1026
        // and finally 31810.
        hash = hash * 31 + _IntegerLiteral.hashCode();
        hash = hash * 31 + _IntegerLiteral2.hashCode();
        hash = hash * 31 + _SLASH.hashCode();
        hash = hash * 31 + _IntegerLiteral4.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // Child traversal depends on visit returning true, and endVisit runs either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _IntegerLiteral.accept(v);
            _IntegerLiteral2.accept(v);
            _SLASH.accept(v);
            _IntegerLiteral4.accept(v);
        }
        v.endVisit(this);
    }
}
