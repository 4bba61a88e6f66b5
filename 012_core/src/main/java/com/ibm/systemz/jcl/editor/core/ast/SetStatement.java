/*
 * Represents a complete set statement: a leading identifier-field token, an optional name, an
 * operation token and the SetStatementParmsList that holds its name/value pairs. The constructor
 * parents each present child to this node and then calls initialize. equals and hashCode walk the
 * four children in field order and treat the name as the only one that may be null. A visitor
 * reaches this node through accept, and enter then passes it on to each child in source order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SetStatement extends ASTNode implements ISetStatement
{
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    /**
     * The only optional child; each method that reads it checks for null first.
     */
    private ISetName _SetName;
    private ASTNodeToken _Operation;
    private SetStatementParmsList _SetStatementParmsList;

    public ASTNodeToken getIDFIELD_DOUBLESLASH()
    {
        return _IDFIELD_DOUBLESLASH;
    }

    public ISetName getSetName()
    {
        return _SetName;
    }

    public ASTNodeToken getOperation()
    {
        return _Operation;
    }

    public SetStatementParmsList getSetStatementParmsList()
    {
        return _SetStatementParmsList;
    }

    public SetStatement(IToken leftIToken, IToken rightIToken,
                        ASTNodeToken _IDFIELD_DOUBLESLASH,
                        ISetName _SetName,
                        ASTNodeToken _Operation,
                        SetStatementParmsList _SetStatementParmsList)
    {
        super(leftIToken, rightIToken);
        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._SetName = _SetName;
        if (_SetName != null) ((ASTNode) _SetName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        this._SetStatementParmsList = _SetStatementParmsList;
        ((ASTNode) _SetStatementParmsList).setParent(this);
        // Called last so that it sees the node with every child stored and parented.
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        // A missing name still takes its slot as null, so the list always has four entries:
        // identifier, name, operation, parameters.
        list.add(_SetName);
        list.add(_Operation);
        list.add(_SetStatementParmsList);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof SetStatement))
            return false;
        // The inherited comparison runs before the child comparison; if it fails, no child is
        // compared.
        if (!super.equals(o))
            return false;
        SetStatement other = (SetStatement) o;
        if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH))
            return false;
        // Two nodes that both lack a name count as equal on this child, but a null name never
        // equals a present one.
        if (_SetName == null)
        {
            if (other._SetName != null)
                return false;
        }
        else if (!_SetName.equals(other._SetName))
            return false;
        if (!_Operation.equals(other._Operation))
            return false;
        if (!_SetStatementParmsList.equals(other._SetStatementParmsList))
            return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        // A missing name adds 0; for example a super hash of 1, identifier 2, null name, operation
        // 3 and list 4 give (((1*31+2)*31+0)*31+3)*31+4 = 983200.
        hash = hash * 31 + (_SetName == null ? 0 : _SetName.hashCode());
        hash = hash * 31 + _Operation.hashCode();
        hash = hash * 31 + _SetStatementParmsList.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // If preVisit declines, the whole subtree is skipped and postVisit is not called.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _IDFIELD_DOUBLESLASH.accept(v);
            // The optional name is skipped when absent, so the visitor sees only the tokens that
            // are present, in source order.
            if (_SetName != null)
                _SetName.accept(v);
            _Operation.accept(v);
            _SetStatementParmsList.accept(v);
        }
        v.endVisit(this);
    }
}
