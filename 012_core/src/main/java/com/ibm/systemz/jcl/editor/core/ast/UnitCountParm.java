/*
 * Represents a node with two optional parts, an integer value and a token named P, either of which
 * may be null. It sets itself as parent of whichever parts are present. Its equality, hashing and
 * visitor traversal all treat an absent part the same way, as null or 0.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class UnitCountParm extends ASTNode implements IUnitCountParm
{
    private IJclIntegerValue _JclIntegerValue;
    private ASTNodeToken _P;

    public IJclIntegerValue getJclIntegerValue() {
        return _JclIntegerValue;
    }

    public ASTNodeToken getP() {
        return _P;
    }

    public UnitCountParm(IToken leftIToken, IToken rightIToken,
                      IJclIntegerValue _JclIntegerValue,
                      ASTNodeToken _P)
    {
        super(leftIToken, rightIToken);

        this._JclIntegerValue = _JclIntegerValue;
        if (_JclIntegerValue != null) ((ASTNode) _JclIntegerValue).setParent(this);
        this._P = _P;
        if (_P != null) ((ASTNode) _P).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        // The list always has two entries, with the integer value first and null standing for a
        // missing part.
        list.add(_JclIntegerValue);
        list.add(_P);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof UnitCountParm)) return false;
        if (! super.equals(o)) return false;
        UnitCountParm other = (UnitCountParm) o;
        if (_JclIntegerValue == null)
        {
            if (other._JclIntegerValue != null) return false;
        }
        else if (! _JclIntegerValue.equals(other._JclIntegerValue)) return false;
        if (_P == null)
        {
            if (other._P != null) return false;
        }
        else if (! _P.equals(other._P)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // When both parts are absent the hash is super.hashCode()*961, since each null adds 0
        // after the multiply by 31.
        hash = hash * 31 + (_JclIntegerValue == null ? 0 : _JclIntegerValue.hashCode());
        hash = hash * 31 + (_P == null ? 0 : _P.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // Children are offered to the visitor only when visit returns true, and then only the
        // non-null ones; endVisit runs either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_JclIntegerValue != null) _JclIntegerValue.accept(v);
            if (_P != null) _P.accept(v);
        }
        v.endVisit(this);
    }

}
