/*
 * Represents an IF construct in the parse tree. It has a required opening IF statement, an
 * optional list of then-statements, an optional ELSE statement with its own optional list, and a
 * required ENDIF statement. The constructor links each supplied child back to this node as its
 * parent and then calls initialize. getAllChildren, equals, hashCode and the visitor walk all
 * handle the same five children in the same order, and treat the three optional ones as possibly
 * null.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class IfStatementBlock extends ASTNode implements IIfStatementBlock
{
    /**
     * Required: the constructor, equals, hashCode and enter use this child without a null check,
     * so a null here fails during construction.
     */
    private IfStatement _IfStatement;
    private JclStatementList _ThenStatements;
    private ElseStatement _ElseStatement;
    private JclStatementList _ElseStatements;
    private EndifStatement _EndifStatement;
    
    public IfStatement getIfStatement() { return _IfStatement; }
    public JclStatementList getThenStatements() { return _ThenStatements; }
    public ElseStatement getElseStatement() { return _ElseStatement; }
    public JclStatementList getElseStatements() { return _ElseStatements; }
    public EndifStatement getEndifStatement() { return _EndifStatement; }

    public IfStatementBlock(IToken leftIToken, IToken rightIToken,
            IfStatement _IfStatement,
            JclStatementList _ThenStatements,
            ElseStatement _ElseStatement,
            JclStatementList _ElseStatements,
            EndifStatement _EndifStatement) {
        super(leftIToken, rightIToken);


        this._IfStatement = _IfStatement;
        ((ASTNode)_IfStatement).setParent(this);
        this._ThenStatements = _ThenStatements;
        if (_ThenStatements != null) ((ASTNode)_ThenStatements).setParent(this);
        this._ElseStatement = _ElseStatement;
        if (_ElseStatement != null) ((ASTNode)_ElseStatement).setParent(this);
        this._ElseStatements = _ElseStatements;
        if (_ElseStatements != null) ((ASTNode)_ElseStatements).setParent(this);
        this._EndifStatement = _EndifStatement;
        ((ASTNode)_EndifStatement).setParent(this);

        initialize();
    }

    @SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
        // The list has five slots in field order even when optional children are absent, so
        // callers must skip null entries.
        ArrayList list = new ArrayList();
        list.add(_IfStatement);
        list.add(_ThenStatements);
        list.add(_ElseStatement);
        list.add(_ElseStatements);
        list.add(_EndifStatement);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof IfStatementBlock))
            return false;
        if (! super.equals(o))
            return false;

        IfStatementBlock other = (IfStatementBlock) o;
        if (! _IfStatement.equals(other._IfStatement))
            return false;
        // Two optional children match when both are null, or when both are present and equal; if
        // only one is null the result is false.
        if (_ThenStatements == null) {
            if (other._ThenStatements != null)
                return false;
        }
        else if (! _ThenStatements.equals(other._ThenStatements))
            return false;
        if (_ElseStatement == null) {
            if (other._ElseStatement != null)
                return false;
        }
        else if (! _ElseStatement.equals(other._ElseStatement))
            return false;
        if (_ElseStatements == null) {
            if (other._ElseStatements != null)
                return false;
        }
        else if (! _ElseStatements.equals(other._ElseStatements))
            return false;
        if (! _EndifStatement.equals(other._EndifStatement))
            return false;

        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();

        // Each step multiplies by 31 and adds the child's hash, and an absent optional child adds
        // 0; with base h, IF hash a and no then-list, two steps give (h*31 + a)*31 + 0.
        hash = hash * 31 + _IfStatement.hashCode();
        hash = hash * 31 + (_ThenStatements == null ? 0 : _ThenStatements.hashCode());
        hash = hash * 31 + (_ElseStatement == null ? 0 : _ElseStatement.hashCode());
        hash = hash * 31 + (_ElseStatements == null ? 0 : _ElseStatements.hashCode());
        hash = hash * 31 + _EndifStatement.hashCode();

        return hash;
    }


	public void accept(IAstVisitor v) {
        // If preVisit returns false the node is skipped entirely, so neither its children nor
        // postVisit are reached; the cast throws ClassCastException unless the visitor is a
        // Visitor.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

	public void enter(Visitor v) {
        // visit decides whether to descend into the children, visited in field order with absent
        // ones skipped; endVisit runs either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _IfStatement.accept(v);
            if (_ThenStatements != null) _ThenStatements.accept(v);
            if (_ElseStatement != null) _ElseStatement.accept(v);
            if (_ElseStatements != null) _ElseStatements.accept(v);
            _EndifStatement.accept(v);
        }
        v.endVisit(this);
    }

}
