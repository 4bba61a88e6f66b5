/*
 * Pairs a symbolic parameter name with an optional value as a syntax-tree node. The name is
 * required: it is parented, compared, hashed and visited with no null check. The value may be
 * null, and is then skipped when visiting and counted as 0 in the hash.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SymbolicParameterDeclaration extends ASTNode implements ISymbolicParameterDeclaration
{
    /**
     * Must be non-null; the constructor casts and parents it unconditionally.
     */
    private ISymbolicParameterName _SymbolicParameterName;
    private ISymbolicParameterValue _SymbolicParameterValue;

    public ISymbolicParameterName getSymbolicParameterName()
    {
        return _SymbolicParameterName;
    }

    public ISymbolicParameterValue getSymbolicParameterValue()
    {
        return _SymbolicParameterValue;
    }

    public SymbolicParameterDeclaration(IToken leftIToken, IToken rightIToken,
                                        ISymbolicParameterName _SymbolicParameterName,
                                        ISymbolicParameterValue _SymbolicParameterValue)
    {
        super(leftIToken, rightIToken);
        this._SymbolicParameterName = _SymbolicParameterName;
        ((ASTNode) _SymbolicParameterName).setParent(this);
        this._SymbolicParameterValue = _SymbolicParameterValue;
        // A missing value is allowed and simply gets no parent link.
        if (_SymbolicParameterValue != null)
            ((ASTNode) _SymbolicParameterValue).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_SymbolicParameterName);
        list.add(_SymbolicParameterValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof SymbolicParameterDeclaration)) return false;
        if (! super.equals(o)) return false;
        SymbolicParameterDeclaration other = (SymbolicParameterDeclaration) o;
        // Name equality is checked without a null guard, then the value null-safely, so two absent
        // values match.
        if (! _SymbolicParameterName.equals(other._SymbolicParameterName)) return false;
        if (_SymbolicParameterValue == null)
        {
            if (other._SymbolicParameterValue != null) return false;
        }
        else if (! _SymbolicParameterValue.equals(other._SymbolicParameterValue)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Example: base hash 4, name hash 9 and no value give (4*31+9)*31+0 = 4123.
        hash = hash * 31 + _SymbolicParameterName.hashCode();
        hash = hash * 31 + (_SymbolicParameterValue == null ? 0: _SymbolicParameterValue.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips visit, children, endVisit and postVisit.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // If visit returns false neither name nor value is visited, but endVisit is still called.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
             _SymbolicParameterName.accept(v);
             if (_SymbolicParameterValue != null) _SymbolicParameterValue.accept(v);
        }
        v.endVisit(this);
    }
}
