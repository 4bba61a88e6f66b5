/*
 * Tree node for a retain value holding up to three optional children: a string literal, a FOREVER
 * token and a symbolic. None is required, so the constructor, equals, hashCode and enter all guard
 * each slot against null. Children are parented to this node on construction and visited in the
 * order they are stored.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class RetainValue extends ASTNode implements IRetainValue
{
    private StringLiteral _StringLiteral;
    private ASTNodeToken _FOREVER;
    private Symbolic _Symbolic;

    public StringLiteral getStringLiteral()
    {
        return _StringLiteral;
    }

    public ASTNodeToken getFOREVER()
    {
        return _FOREVER;
    }

    public Symbolic getSymbolic()
    {
        return _Symbolic;
    }

    public RetainValue(IToken leftIToken, IToken rightIToken, StringLiteral _StringLiteral, ASTNodeToken _FOREVER, Symbolic _Symbolic)
    {
        super(leftIToken, rightIToken);

        this._StringLiteral = _StringLiteral;
        // Each child is parented only when present, so any combination of nulls, including all
        // three, builds without error.
        if (_StringLiteral != null) ((ASTNode) _StringLiteral).setParent(this);
        this._FOREVER = _FOREVER;
        if (_FOREVER != null) ((ASTNode) _FOREVER).setParent(this);
        this._Symbolic = _Symbolic;
        if (_Symbolic != null) ((ASTNode) _Symbolic).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the nulls, if any.
     */
    public ArrayList getAllChildren()
    {
        // The list always has three entries, with null marking an absent child, so indexes 0, 1
        // and 2 map to literal, FOREVER and symbolic.
        ArrayList list = new ArrayList();
        list.add(_StringLiteral);
        list.add(_FOREVER);
        list.add(_Symbolic);
        return list;
    }

    public boolean equals(Object o)
    {
        if(o == this) return true;
        if(!(o instanceof RetainValue)) return false;
        if (!super.equals(o)) return false;
        RetainValue other = (RetainValue) o;
        // Two nulls match, but a null against a present child does not, so nodes that differ only
        // in which slot is filled are unequal.
        if (_StringLiteral == null) {
            if (other._StringLiteral != null) return false;
        }
        else if (! _StringLiteral.equals(other._StringLiteral))
            return false;
        if (_FOREVER == null) {
            if (other._FOREVER != null) return false;
        }
        else if (! _FOREVER.equals(other._FOREVER))
            return false;
        if (_Symbolic == null) {
            if (other._Symbolic != null) return false;
        }
        else if (! _Symbolic.equals(other._Symbolic))
            return false;
        return true;
    }

    public int hashCode()
    {
        // With all three slots null the result is super.hashCode() times 29791, since each step
        // multiplies by 31 and adds 0.
        int hash = super.hashCode();
        hash = hash * 31 + (_StringLiteral == null ? 0 : _StringLiteral.hashCode());
        hash = hash * 31 + (_FOREVER == null ? 0 : _FOREVER.hashCode());
        hash = hash * 31 + (_Symbolic == null ? 0 : _Symbolic.hashCode());

        return hash;
    }

    @Override
    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // Children are visited only when visit returns true, and endVisit still runs when it
        // returns false.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_StringLiteral != null) _StringLiteral.accept(v);
            if (_FOREVER != null) _FOREVER.accept(v);
            if (_Symbolic != null) _Symbolic.accept(v);
        }
        v.endVisit(this);
    }
}
