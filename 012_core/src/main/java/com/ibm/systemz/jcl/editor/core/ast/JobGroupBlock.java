/*
 * An AST node for a job group block built from three required parts: an opening group statement, a
 * dependency statement list and a closing end-group statement. Construction makes this node the
 * parent of all three. equals, hashCode, getAllChildren and traversal handle the parts in that
 * same order, without null checks.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobGroupBlock extends ASTNode implements IJobGroupBlock {
    private JobGroupStatement _JobGroupStatement;
    private IJobDependencyStatementList _JobDependencyStatementList;
    private EndGroupStatement _EndGroupStatement;

    public JobGroupStatement getJobGroupStatement() { return _JobGroupStatement; }
    public IJobDependencyStatementList getJobDependencyStatementList() { return _JobDependencyStatementList; }
    public EndGroupStatement getEndGroupStatement() { return _EndGroupStatement; }

    public JobGroupBlock(IToken leftIToken, IToken rightIToken,
                         JobGroupStatement _JobGroupStatement,
                         IJobDependencyStatementList _JobDependencyStatementList,
                         EndGroupStatement _EndGroupStatement)
    {
        super(leftIToken, rightIToken);

        // None of the three parts is null-checked, so passing null throws a NullPointerException
        // at the cast-and-setParent step. A block therefore needs its opening statement, a
        // dependency list node and its end statement.
        this._JobGroupStatement = _JobGroupStatement;
        ((ASTNode) _JobGroupStatement).setParent(this);
        this._JobDependencyStatementList = _JobDependencyStatementList;
        ((ASTNode) _JobDependencyStatementList).setParent(this);
        this._EndGroupStatement = _EndGroupStatement;
        ((ASTNode) _EndGroupStatement).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_JobGroupStatement);
        list.add(_JobDependencyStatementList);
        list.add(_EndGroupStatement);
        return list;
    }

    /**
     * Compares the three parts pairwise after the base comparison. Because none of them can be
     * null, each is compared directly with equals.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof JobGroupBlock)) return false;
        if (!super.equals(o)) return false;
        JobGroupBlock other = (JobGroupBlock) o;
        if (!_JobGroupStatement.equals(other._JobGroupStatement)) return false;
        if (!_JobDependencyStatementList.equals(other._JobDependencyStatementList)) return false;
        if (!_EndGroupStatement.equals(other._EndGroupStatement)) return false;
        return true;
    }

    /**
     * Because no part is null, each one's hash is folded in directly, which matches the three-step
     * comparison in equals.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _JobGroupStatement.hashCode();
        hash = hash * 31 + _JobDependencyStatementList.hashCode();
        hash = hash * 31 + _EndGroupStatement.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * When visit returns true, the opening statement is visited first, then the dependency list,
     * then the end statement. endVisit runs whether or not the parts were visited.
     */
    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _JobGroupStatement.accept(v);
            _JobDependencyStatementList.accept(v);
            _EndGroupStatement.accept(v);
        }
        v.endVisit(this);
    }
}
