/*
 * Groups up to three optional children: an accounting information parameter, a comma token and a
 * programmer name. The constructor makes this node the parent of each non-null child. Visiting,
 * equality, hashing and getAllChildren all take the children in that same order and treat null as
 * an absent child.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class PositionalJobParameters extends ASTNode implements IPositionalJobParameters
{
    private IAccountingInformationParameter _AccountingInformationParameter;
    private ASTNodeToken _COMMA;
    private IProgrammerName _ProgrammerName;

    public IAccountingInformationParameter getAccountingInformationParameter()
    {
        return _AccountingInformationParameter;
    }

    public ASTNodeToken getCOMMA()
    {
        return _COMMA;
    }

    public IProgrammerName getProgrammerName()
    {
        return _ProgrammerName;
    }

    public PositionalJobParameters(IToken leftIToken, IToken rightIToken,
            IAccountingInformationParameter _AccountingInformationParameter, ASTNodeToken _COMMA, IProgrammerName _ProgrammerName)
    {
        super(leftIToken, rightIToken);
        this._AccountingInformationParameter = _AccountingInformationParameter;
        if (_AccountingInformationParameter != null)
            ((ASTNode) _AccountingInformationParameter).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null)
            ((ASTNode) _COMMA).setParent(this);
        this._ProgrammerName = _ProgrammerName;
        if (_ProgrammerName != null)
            ((ASTNode) _ProgrammerName).setParent(this);
        initialize();
    }

    /**
     * Builds a fresh list on each call, with exactly three slots in fixed order. An absent child
     * stays in the list as null, so callers must handle null entries.
     */
    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_AccountingInformationParameter);
        list.add(_COMMA);
        list.add(_ProgrammerName);
        return list;
    }

    /**
     * Equal only when the inherited comparison passes and each pair of children is either both
     * null or equal by its own equals. A node with a comma and one without therefore differ, even
     * if the other children match.
     */
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof PositionalJobParameters))
            return false;
        if (!super.equals(o))
            return false;
        PositionalJobParameters other = (PositionalJobParameters) o;
        if (_AccountingInformationParameter == null)
        {
            if (other._AccountingInformationParameter != null)
                return false;
        }
        else if (!_AccountingInformationParameter.equals(other._AccountingInformationParameter))
            return false;
        if (_COMMA == null)
        {
            if (other._COMMA != null)
                return false;
        }
        else if (!_COMMA.equals(other._COMMA))
            return false;
        if (_ProgrammerName == null)
        {
            if (other._ProgrammerName != null)
                return false;
        }
        else if (!_ProgrammerName.equals(other._ProgrammerName))
            return false;
        return true;
    }

    /**
     * Folds the inherited hash and the three children in with multiplier 31, using 0 for a null
     * child. For an inherited hash of 1 and child hashes 2, null and 3, the result is
     * ((1*31+2)*31+0)*31+3 = 31716. Larger values wrap in int arithmetic.
     */
    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + (_AccountingInformationParameter == null ? 0 : _AccountingInformationParameter.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_ProgrammerName == null ? 0 : _ProgrammerName.hashCode());
        return hash;
    }

    /**
     * A false preVisit skips the node entirely, including postVisit. The cast in enter throws
     * ClassCastException if the visitor is not a Visitor.
     */
    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * Children are visited only when visit returns true, but endVisit runs either way.
     */
    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_AccountingInformationParameter != null)
                _AccountingInformationParameter.accept(v);
            if (_COMMA != null)
                _COMMA.accept(v);
            if (_ProgrammerName != null)
                _ProgrammerName.accept(v);
        }
        v.endVisit(this);
    }
}
