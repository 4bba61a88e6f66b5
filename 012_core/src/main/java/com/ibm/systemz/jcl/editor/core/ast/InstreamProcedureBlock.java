/*
 * Tree node for a block with a required opening PROC statement, a required statement list and a
 * required PEND statement. The constructor parents all three and calls initialize. equals,
 * hashCode, getAllChildren and enter handle the children in that order with no null checks.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class InstreamProcedureBlock extends ASTNode implements IInstreamProcedureBlock
{
    private ProcStatement _ProcStatement;
    private JclStatementList _JclStatementList;
    private PendStatement _PendStatement;
    
    public ProcStatement getProcStatement() { return _ProcStatement; }
    public JclStatementList getJclStatementList() { return _JclStatementList; }
    public PendStatement getPendStatement() { return _PendStatement; }

    public InstreamProcedureBlock(IToken leftIToken, IToken rightIToken,
            ProcStatement _ProcStatement,
            JclStatementList _JclStatementList,
            PendStatement _PendStatement) {
        super(leftIToken, rightIToken);


        // None of the three children is optional, and passing null throws in the
        // cast-and-setParent calls, so callers must pass all three.
        this._ProcStatement = _ProcStatement;
        ((ASTNode)_ProcStatement).setParent(this);
        this._JclStatementList = _JclStatementList;
        ((ASTNode)_JclStatementList).setParent(this);
        this._PendStatement = _PendStatement;
        ((ASTNode)_PendStatement).setParent(this);

        initialize();
    }

    @SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_ProcStatement);
        list.add(_JclStatementList);
        list.add(_PendStatement);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof InstreamProcedureBlock))
            return false;
        if (! super.equals(o))
            return false;

        InstreamProcedureBlock other = (InstreamProcedureBlock) o;
        // Each child is compared directly, unlike the optional children in IfStatementBlock, so
        // equality assumes each child is non-null.
        if (! _ProcStatement.equals(other._ProcStatement))
            return false;
        if (! _JclStatementList.equals(other._JclStatementList))
            return false;
        if (! _PendStatement.equals(other._PendStatement))
            return false;

        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();

        // The hash is ((base*31 + proc)*31 + list)*31 + pend.
        hash = hash * 31 + _ProcStatement.hashCode();
        hash = hash * 31 + _JclStatementList.hashCode();
        hash = hash * 31 + _PendStatement.hashCode();

        return hash;
    }


	public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

	public void enter(Visitor v) {
        // The statement list is visited between PROC and PEND, and endVisit follows even if visit
        // returns false.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _ProcStatement.accept(v);
            _JclStatementList.accept(v);
            _PendStatement.accept(v);
        }
        v.endVisit(this);
    }
}
