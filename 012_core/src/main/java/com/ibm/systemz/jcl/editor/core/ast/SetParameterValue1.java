/*
 * Another ISetParameterValue alternative: an optional preceding parameter value, then a required
 * comma and a required parameter list. Because the first child is typed as the interface, it can
 * itself be a SetParameterValue1, so repeated values can nest to the left. enter walks that nested
 * child before this node's comma and list.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SetParameterValue1 extends ASTNode implements ISetParameterValue
{
    /**
     * Optional; null when nothing precedes the comma, and every method checks for that case.
     */
    private ISetParameterValue _SetParameterValue;
    private ASTNodeToken _COMMA;
    private SetStatementParmsList _SetStatementParmsList;

    public ISetParameterValue getSetParameterValue() {
        return _SetParameterValue;
    }

    public ASTNodeToken getCOMMA() {
        return _COMMA;
    }

    public SetStatementParmsList getSetStatementParmsList() {
        return _SetStatementParmsList;
    }

    /**
     * _COMMA and _SetStatementParmsList are dereferenced without a guard, so they must be
     * non-null; only _SetParameterValue may be null.
     */
    public SetParameterValue1(IToken leftIToken, IToken rightIToken,
                              ISetParameterValue _SetParameterValue,
                              ASTNodeToken _COMMA,
                              SetStatementParmsList _SetStatementParmsList)
    {
        super(leftIToken, rightIToken);

        this._SetParameterValue = _SetParameterValue;
        if (_SetParameterValue != null)
            ((ASTNode) _SetParameterValue).setParent(this);
        this._COMMA = _COMMA;
        ((ASTNode) _COMMA).setParent(this);
        this._SetStatementParmsList = _SetStatementParmsList;
        ((ASTNode) _SetStatementParmsList).setParent(this);
        initialize();
    }
    
    /**
     * Always three entries; the first is null when there is no preceding value.
     */
    public ArrayList getAllChildren() {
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
        if (!(o instanceof SetParameterValue1))
            return false;
        if (!super.equals(o))
            return false;

        SetParameterValue1 other = (SetParameterValue1) o;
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
        int hash = super.hashCode();
        // A null leading value contributes 0, giving super*31^3 + comma*31 + list in that case.
        hash = hash * 31 + (_SetParameterValue == null ? 0 : _SetParameterValue.hashCode());
        hash = hash * 31 + _COMMA.hashCode();
        hash = hash * 31 + _SetStatementParmsList.hashCode();

        return hash;
    }

    public void accept(IAstVisitor v) {
	    if (!v.preVisit(this)) return;
	    enter((Visitor) v);
	    v.postVisit(this);
    }
    
    public void enter(Visitor v) {
        // The leading value, if any, is visited first, so in a chain the deepest nested value's
        // children are reached before any outer comma; endVisit runs whether or not children were
        // walked.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_SetParameterValue != null) _SetParameterValue.accept(v);
            _COMMA.accept(v);
            _SetStatementParmsList.accept(v);
        }
        v.endVisit(this);
    }
}
