/*
 * Represents a node of five optional children, stored in this order: a value, a SLASH token, an
 * integer literal, a MINUS token and a second integer literal. The constructor sets this node as
 * parent of each child that is present. getAllChildren, equals, hashCode and enter all walk the
 * five in the same order and treat null as an absent part. Nothing here requires any particular
 * combination to be present, so callers must allow for any subset being null.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class UnitDevice extends ASTNode implements IUnitDevice
{
    /**
     * Typed as IJclAnyValue, unlike the two IntegerLiteral fields, so this slot accepts any value
     * node implementing that interface.
     */
    private IJclAnyValue _JclAnyValue;
    private ASTNodeToken _SLASH;
    private IntegerLiteral _IntegerLiteral;
    private ASTNodeToken _MINUS;
    private IntegerLiteral _IntegerLiteral3;

    public IJclAnyValue getJclAnyValue() {
        return _JclAnyValue;
    }

    public ASTNodeToken getSLASH() {
        return _SLASH;
    }

    public IntegerLiteral getIntegerLiteral() {
        return _IntegerLiteral;
    }

    public ASTNodeToken getMINUS() {
        return _MINUS;
    }

    public IntegerLiteral getIntegerLiteral3() {
        return _IntegerLiteral3;
    }

    public UnitDevice(IToken leftIToken, IToken rightIToken,
                      IJclAnyValue _JclAnyValue,
                      ASTNodeToken _SLASH,
                      IntegerLiteral _IntegerLiteral,
                      ASTNodeToken _MINUS,
                      IntegerLiteral _IntegerLiteral3)
    {
        super(leftIToken, rightIToken);

        this._JclAnyValue = _JclAnyValue;
        if (_JclAnyValue != null) ((ASTNode) _JclAnyValue).setParent(this);
        this._SLASH = _SLASH;
        if (_SLASH != null) ((ASTNode) _SLASH).setParent(this);
        // The two literals are separate fields, and in child order _IntegerLiteral comes after
        // SLASH while _IntegerLiteral3 comes after MINUS.
        this._IntegerLiteral = _IntegerLiteral;
        if (_IntegerLiteral != null) ((ASTNode) _IntegerLiteral).setParent(this);
        this._MINUS = _MINUS;
        if (_MINUS != null) ((ASTNode) _MINUS).setParent(this);
        this._IntegerLiteral3 = _IntegerLiteral3;
        if (_IntegerLiteral3 != null) ((ASTNode) _IntegerLiteral3).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // Five slots in fixed order with nulls kept, so index 2 always holds the first literal and
        // index 4 the second.
        ArrayList list = new ArrayList();
        list.add(_JclAnyValue);
        list.add(_SLASH);
        list.add(_IntegerLiteral);
        list.add(_MINUS);
        list.add(_IntegerLiteral3);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof UnitDevice)) return false;
        if (! super.equals(o)) return false;
        UnitDevice other = (UnitDevice) o;
        // Nodes are equal only if super.equals holds and each of the five slots is null in both or
        // equal in both; a node with only the value differs from one that also has a SLASH.
        if (_JclAnyValue == null)
        {
            if (other._JclAnyValue != null) return false;
        }
        else if (! _JclAnyValue.equals(other._JclAnyValue)) return false;
        if (_SLASH == null)
        {
            if (other._SLASH != null) return false;
        }
        else if (! _SLASH.equals(other._SLASH)) return false;
        if (_IntegerLiteral == null)
        {
            if (other._IntegerLiteral != null) return false;
        }
        else if (! _IntegerLiteral.equals(other._IntegerLiteral)) return false;
        if (_MINUS == null)
        {
            if (other._MINUS != null) return false;
        }
        else if (! _MINUS.equals(other._MINUS)) return false;
        if (_IntegerLiteral3 == null)
        {
            if (other._IntegerLiteral3 != null) return false;
        }
        else if (! _IntegerLiteral3.equals(other._IntegerLiteral3)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // With only the value present the hash is super*31^5 + value*31^4, with int overflow
        // wrapping.
        hash = hash * 31 + (_JclAnyValue == null ? 0 : _JclAnyValue.hashCode());
        hash = hash * 31 + (_SLASH == null ? 0 : _SLASH.hashCode());
        hash = hash * 31 + (_IntegerLiteral == null ? 0 : _IntegerLiteral.hashCode());
        hash = hash * 31 + (_MINUS == null ? 0 : _MINUS.hashCode());
        hash = hash * 31 + (_IntegerLiteral3 == null ? 0 : _IntegerLiteral3.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // v must be a Visitor or the cast throws ClassCastException; a false preVisit returns
        // before enter, so neither endVisit nor postVisit runs.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_JclAnyValue != null) _JclAnyValue.accept(v);
            if (_SLASH != null) _SLASH.accept(v);
            if (_IntegerLiteral != null) _IntegerLiteral.accept(v);
            if (_MINUS != null) _MINUS.accept(v);
            if (_IntegerLiteral3 != null) _IntegerLiteral3.accept(v);
        }
        v.endVisit(this);
    }

}
