/*
 * Represents one parsed spin-time value as a tree node with four optional children: an integer
 * literal, an integer-multiplier token, a string literal and a symbolic. The constructor stores
 * each child, makes this node the parent of every non-null one and calls initialize() as its last
 * step. Equality, hashing, the child list and visitor traversal all walk the four slots in the
 * same fixed order. Adding a slot therefore means adding it to each of these methods, in that
 * order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SpinTimeValue extends ASTNode implements ISpinTimeValue
{
    /**
     * Any of the four slots may be null, and every method below treats null as an absent child
     * rather than as an error.
     */
    private IntegerLiteral _IntegerLiteral;
    private ASTNodeToken _INTEGER_MULTIPLIER_LITERAL;
    private StringLiteral _StringLiteral;
    private Symbolic _Symbolic;

    public IntegerLiteral getIntegerLiteral()
    {
        return _IntegerLiteral;
    }

    public ASTNodeToken getINTEGER_MULTIPLIER_LITERAL()
    {
        return _INTEGER_MULTIPLIER_LITERAL;
    }

    public StringLiteral getStringLiteral()
    {
        return _StringLiteral;
    }

    public Symbolic getSymbolic()
    {
        return _Symbolic;
    }

    /**
     * leftIToken and rightIToken give ASTNode the source span; parent links are set on non-null
     * children before initialize() runs.
     */
    public SpinTimeValue(IToken leftIToken, IToken rightIToken, IntegerLiteral _IntegerLiteral, ASTNodeToken _INTEGER_MULTIPLIER_LITERAL, StringLiteral _StringLiteral, Symbolic _Symbolic)
    {
        super(leftIToken, rightIToken);

        this._IntegerLiteral = _IntegerLiteral;
        if (_IntegerLiteral != null)
            ((ASTNode) _IntegerLiteral).setParent(this);
        this._INTEGER_MULTIPLIER_LITERAL = _INTEGER_MULTIPLIER_LITERAL;
        if (_INTEGER_MULTIPLIER_LITERAL != null)
            ((ASTNode) _INTEGER_MULTIPLIER_LITERAL).setParent(this);
        this._StringLiteral = _StringLiteral;
        if (_StringLiteral != null)
            ((ASTNode) _StringLiteral).setParent(this);
        this._Symbolic = _Symbolic;
        if (_Symbolic != null)
            ((ASTNode) _Symbolic).setParent(this);
        initialize();
    }

    /**
    * A list of all children of this node, including the null ones.
    */
    public ArrayList getAllChildren()
    {
        // Nulls are kept so each child keeps a fixed index: 0 integer literal, 1 multiplier token,
        // 2 string literal, 3 symbolic.
        ArrayList list = new ArrayList();
        list.add(_IntegerLiteral);
        list.add(_INTEGER_MULTIPLIER_LITERAL);
        list.add(_StringLiteral);
        list.add(_Symbolic);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof SpinTimeValue))
            return false;
        // Equality needs identity or the same type, plus super.equals; after that, each slot
        // matches only if both sides are null or both are equal.
        if (!super.equals(o))
            return false;
        SpinTimeValue other = (SpinTimeValue) o;
        if (_IntegerLiteral == null)
        {
            if (other._IntegerLiteral != null)
                return false;
        }
        else if (!_IntegerLiteral.equals(other._IntegerLiteral))
            return false;
        if (_INTEGER_MULTIPLIER_LITERAL == null)
        {
            if (other._INTEGER_MULTIPLIER_LITERAL != null)
                return false;
        }
        else if (!_INTEGER_MULTIPLIER_LITERAL.equals(other._INTEGER_MULTIPLIER_LITERAL))
            return false;
        if (_StringLiteral == null)
        {
            if (other._StringLiteral != null)
                return false;
        }
        else if (!_StringLiteral.equals(other._StringLiteral))
            return false;
        if (_Symbolic == null)
        {
            if (other._Symbolic != null)
                return false;
        }
        else if (!_Symbolic.equals(other._Symbolic))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Folds the slots left to right with multiplier 31, counting null as 0. With base hash h
        // and only an integer literal of hash 5, the result is h*923521 + 148955, and it wraps on
        // int overflow.
        int hash = super.hashCode();
        hash = hash * 31 + (_IntegerLiteral == null ? 0 : _IntegerLiteral.hashCode());
        hash = hash * 31 + (_INTEGER_MULTIPLIER_LITERAL == null ? 0 : _INTEGER_MULTIPLIER_LITERAL.hashCode());
        hash = hash * 31 + (_StringLiteral == null ? 0 : _StringLiteral.hashCode());
        hash = hash * 31 + (_Symbolic == null ? 0 : _Symbolic.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips this node entirely, postVisit included; the cast throws
        // ClassCastException if v is not a Visitor.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The result of visit decides whether children are entered at all; endVisit runs either
        // way, and non-null children are visited in slot order.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_IntegerLiteral != null)
                _IntegerLiteral.accept(v);
            if (_INTEGER_MULTIPLIER_LITERAL != null)
                _INTEGER_MULTIPLIER_LITERAL.accept(v);
            if (_StringLiteral != null)
                _StringLiteral.accept(v);
            if (_Symbolic != null)
                _Symbolic.accept(v);
        }
        v.endVisit(this);
    }
}
