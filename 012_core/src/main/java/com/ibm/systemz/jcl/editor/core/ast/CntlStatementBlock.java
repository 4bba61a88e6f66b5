/*
 * Parse-tree node grouping an opening CntlStatement, an optional ProgramControlStatementList and a
 * closing EndcntlStatement. The opening and closing statements are required and are used without
 * null checks, so null for either throws NullPointerException in the constructor. The middle list
 * may be null. The constructor parents each child that is present and then calls initialize().
 * Visitors see the opening statement, then the list if there is one, then the closing statement.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class CntlStatementBlock extends ASTNode implements ICntlStatementBlock
{
    private CntlStatement _CntlStatement;
    private ProgramControlStatementList _ControlStatements;
    private EndcntlStatement _EndcntlStatement;

    public CntlStatement getCntlStatement()
    {
        return _CntlStatement;
    }

    public ProgramControlStatementList getControlStatements()
    {
        return _ControlStatements;
    }

    public EndcntlStatement getEndcntlStatement()
    {
        return _EndcntlStatement;
    }

    public CntlStatementBlock(IToken leftIToken, IToken rightIToken,
                              CntlStatement _CntlStatement,
                              ProgramControlStatementList _ControlStatements,
                              EndcntlStatement _EndcntlStatement)
    {
       super(leftIToken, rightIToken);
        
        this._CntlStatement = _CntlStatement;
        ((ASTNode) _CntlStatement).setParent(this);
        this._ControlStatements = _ControlStatements;
        // Only the middle list is optional; the two statements around it are parented
        // unconditionally.
        if (_ControlStatements != null) ((ASTNode) _ControlStatements).setParent(this);
        this._EndcntlStatement = _EndcntlStatement;
        ((ASTNode) _EndcntlStatement).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // The middle entry is null when no list was supplied, so the list always has three
        // entries.
        ArrayList list = new ArrayList();
        list.add(_CntlStatement);
        list.add(_ControlStatements);
        list.add(_EndcntlStatement);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof CntlStatementBlock)) return false; 
        if (! super.equals(o)) return false;
        CntlStatementBlock other = (CntlStatementBlock) o;
        if (!_CntlStatement.equals(other._CntlStatement)) return false;
        // A null list on both sides counts as equal, and a null list on only one side makes the
        // nodes unequal.
        if (_ControlStatements == null)
        {
            if (other._ControlStatements != null) return false;
        }
        else if (!_ControlStatements.equals(other._ControlStatements)) return false;
        if (!_EndcntlStatement.equals(other._EndcntlStatement)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // With a superclass hash of 1, a start hash of 2, no list and an end hash of 3: 1*31+2 =
        // 33, 33*31+0 = 1023, 1023*31+3 = 31716.
        hash = hash * 31 + _CntlStatement.hashCode(); 
        hash = hash * 31 + (_ControlStatements == null ? 0 : _ControlStatements.hashCode()); 
        hash = hash * 31 + _EndcntlStatement.hashCode(); 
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
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // Children are visited in source order, so a visitor reaches the closing statement
            // only after the whole list.
            _CntlStatement.accept(v);
            if (_ControlStatements != null) _ControlStatements.accept(v);
            _EndcntlStatement.accept(v);
        }
        v.endVisit(this);
    }
}
