/*
 * Holds a node made of an optional set-parameter value, a comma token and a following
 * SetStatementParmsList, and makes this node the parent of each child that is present.
 * SetStatementParmsList can itself hold an ISetParameterValue, and this class is one, so
 * name/value pairs chain by recursion: each SetParameterValue3 links a value to the next list.
 * equals and hashCode compare the same three children in the same order. accept and enter walk a
 * visitor through the children from left to right.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SetParameterValue3 extends ASTNode implements ISetParameterValue
{
    /**
     * The only child allowed to be null: the constructor, equals, hashCode and enter all check it,
     * while the comma and the list are used with no check.
     */
    private ISetParameterValue _SetParameterValue;
    private ASTNodeToken _COMMA;
    private SetStatementParmsList _SetStatementParmsList;

    public ISetParameterValue getSetParameterValue()
    {
        return _SetParameterValue;
    }

    public ASTNodeToken getCOMMA()
    {
        return _COMMA;
    }

    public SetStatementParmsList getSetStatementParmsList()
    {
        return _SetStatementParmsList;
    }

    public SetParameterValue3(IToken leftIToken, IToken rightIToken,
                              ISetParameterValue _SetParameterValue,
                              ASTNodeToken _COMMA,
                              SetStatementParmsList _SetStatementParmsList)
    {
        super(leftIToken, rightIToken);
        this._SetParameterValue = _SetParameterValue;
        // A null value is stored as is and skips setParent; the comma and the list below have no
        // such guard, so null for either throws NullPointerException here.
        if (_SetParameterValue != null) ((ASTNode) _SetParameterValue).setParent(this);
        this._COMMA = _COMMA;
        ((ASTNode) _COMMA).setParent(this);
        this._SetStatementParmsList = _SetStatementParmsList;
        ((ASTNode) _SetStatementParmsList).setParent(this);
        // Runs only after all three children are stored and given their parent.
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        // Entries keep fixed slots (value, comma, list), and the value slot holds null when it is
        // absent, so callers can index by position.
        ArrayList list = new ArrayList();
        list.add(_SetParameterValue);
        list.add(_COMMA);
        list.add(_SetStatementParmsList);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof SetParameterValue3))
            return false;
        // The inherited check runs before any child is compared, so nodes that already differ
        // there are rejected without touching the children.
        if (!super.equals(o))
            return false;
        SetParameterValue3 other = (SetParameterValue3) o;
        if (_SetParameterValue == null)
        {
            if (other._SetParameterValue != null)
                return false;
        }
        else if (!_SetParameterValue.equals(other._SetParameterValue))
            return false;
        if (!_COMMA.equals(other._COMMA))
            return false;
        if (!_SetStatementParmsList.equals(other._SetStatementParmsList))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Children are folded in field order, with 0 for a null value; for example a super hash of
        // 1, a null value, a comma hash of 2 and a list hash of 3 give ((1*31+0)*31+2)*31+3 =
        // 29856.
        int hash = super.hashCode();
        hash = hash * 31 + (_SetParameterValue == null ? 0 : _SetParameterValue.hashCode());
        hash = hash * 31 + _COMMA.hashCode();
        hash = hash * 31 + _SetStatementParmsList.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips the node entirely, including endVisit and postVisit; the cast
        // throws ClassCastException for an IAstVisitor that is not a Visitor.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // When visit returns false the children are skipped, but endVisit still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_SetParameterValue != null)
                _SetParameterValue.accept(v);
            _COMMA.accept(v);
            _SetStatementParmsList.accept(v);
        }
        v.endVisit(this);
    }
}
