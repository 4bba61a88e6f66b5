/*
 * Wraps one symbolic-parameter value of the no-comma kind as a syntax-tree node with a single,
 * possibly null child. The constructor parents the child when present. getAllChildren, equals,
 * hashCode and enter all treat it as the node's only child.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SubParameter extends ASTNode implements ISubParameter
{
    private ISymbolicParameterValueStringNoComma _SymbolicParameterValueStringNoComma;

    public ISymbolicParameterValueStringNoComma getSymbolicParameterValueStringNoComma()
    {
        return _SymbolicParameterValueStringNoComma;
    }

    public SubParameter(IToken leftIToken, IToken rightIToken,
                        ISymbolicParameterValueStringNoComma _SymbolicParameterValueStringNoComma)
    {
        super(leftIToken, rightIToken);
        this._SymbolicParameterValueStringNoComma = _SymbolicParameterValueStringNoComma;
        // A null value is allowed: it is not parented, compares equal only to another null, hashes
        // as 0 and is skipped during visiting.
        if (_SymbolicParameterValueStringNoComma != null)
            ((ASTNode) _SymbolicParameterValueStringNoComma).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_SymbolicParameterValueStringNoComma);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof SubParameter)) return false;
        if (! super.equals(o)) return false;
        SubParameter other = (SubParameter) o;
        if (_SymbolicParameterValueStringNoComma == null)
        {
            if (other._SymbolicParameterValueStringNoComma != null) return false;
        }
        else if (! _SymbolicParameterValueStringNoComma.equals(other._SymbolicParameterValueStringNoComma)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // With a base hash of 5 and a child hash of 2 the result is 5*31+2 = 157; a null child
        // gives 155.
        hash = hash * 31 + (_SymbolicParameterValueStringNoComma == null ? 0: _SymbolicParameterValueStringNoComma.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // Returning false from preVisit skips visit, endVisit and postVisit alike.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // When visit returns false the child is not visited, yet endVisit still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
             if (_SymbolicParameterValueStringNoComma != null) _SymbolicParameterValueStringNoComma.accept(v);
        }
        v.endVisit(this);
    }
}
