/*
 * Represents one name/value pair of a set statement: a parameter name, an equals token and an
 * optional value. The value slot takes any ISetParameterValue, including SetParameterValue3, which
 * holds a comma and another SetStatementParmsList, so a run of pairs becomes a chain of nested
 * nodes. The constructor parents each present child to this node. equals and hashCode compare the
 * children in field order, and enter walks them in that order too.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SetStatementParmsList extends ASTNode implements ISetStatementParmsList
{
    /**
     * Required: it is cast and used with no null check in the constructor, equals, hashCode and
     * enter.
     */
    private ISetParameterName _SetParameterName;
    private ASTNodeToken _EQUAL;
    /**
     * May be null; every method checks it before use.
     */
    private ISetParameterValue _SetParameterValue;

    public ISetParameterName getSetParameterName()
    {
        return _SetParameterName;
    }

    public ASTNodeToken getEQUAL()
    {
        return _EQUAL;
    }

    public ISetParameterValue getSetParameterValue()
    {
        return _SetParameterValue;
    }

    public SetStatementParmsList(IToken leftIToken, IToken rightIToken,
                                 ISetParameterName _SetParameterName,
                                 ASTNodeToken _EQUAL,
                                 ISetParameterValue _SetParameterValue)
    {
        super(leftIToken, rightIToken);
        this._SetParameterName = _SetParameterName;
        ((ASTNode) _SetParameterName).setParent(this);
        this._EQUAL = _EQUAL;
        ((ASTNode) _EQUAL).setParent(this);
        this._SetParameterValue = _SetParameterValue;
        // A missing value is kept as null with no parent link, and later methods depend on that
        // null to skip it.
        if (_SetParameterValue != null) ((ASTNode) _SetParameterValue).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_SetParameterName);
        list.add(_EQUAL);
        // The value slot is still added when null, so the list keeps three positions: name,
        // equals, value.
        list.add(_SetParameterValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof SetStatementParmsList))
            return false;
        if (!super.equals(o))
            return false;
        SetStatementParmsList other = (SetStatementParmsList) o;
        if (!_SetParameterName.equals(other._SetParameterName))
            return false;
        if (!_EQUAL.equals(other._EQUAL))
            return false;
        // Null-safe comparison: two absent values match, and an absent value never matches a
        // present one.
        if (_SetParameterValue == null)
        {
            if (other._SetParameterValue != null)
                return false;
        }
        else if (!_SetParameterValue.equals(other._SetParameterValue))
            return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _SetParameterName.hashCode();
        hash = hash * 31 + _EQUAL.hashCode();
        // A null value adds 0 in the last step; for example a super hash of 1, a name hash of 2
        // and an equals hash of 3 give ((1*31+2)*31+3)*31+0 = 31806.
        hash = hash * 31 + (_SetParameterValue == null ? 0 : _SetParameterValue.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit leaves this node and all chained pairs below it unvisited, and
        // postVisit is not called.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _SetParameterName.accept(v);
            _EQUAL.accept(v);
            // When the value is a SetParameterValue3 this call leads on into the next pair, so one
            // visit here walks the whole chain.
            if (_SetParameterValue != null)
                _SetParameterValue.accept(v);
        }
        v.endVisit(this);
    }
}
