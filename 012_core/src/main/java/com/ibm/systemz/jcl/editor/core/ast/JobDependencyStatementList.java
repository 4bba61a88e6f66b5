/*
 * A singly linked chain of job dependency statements. Each node holds one required statement and
 * an optional rest-of-list, and a null tail ends the chain. Construction makes this node the
 * parent of both, and equals and hashCode recurse down the tail. Traversal visits this node's
 * statement and then the tail, so a chain A, B, C is visited as A, B, C. Each list node's endVisit
 * runs after everything beneath it.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobDependencyStatementList extends ASTNode implements IJobDependencyStatementList {
    private IJobDependencyStatement _JobDependencyStatement;
    private IJobDependencyStatementList _JobDependencyStatementList;

    public IJobDependencyStatement getJobDependencyStatement() { return _JobDependencyStatement; }
    public IJobDependencyStatementList getJobDependencyStatementList() { return _JobDependencyStatementList; }
    public JobDependencyStatementList(IToken leftIToken, IToken rightIToken,
                                      IJobDependencyStatement _JobDependencyStatement,
                                      IJobDependencyStatementList _JobDependencyStatementList)
    {
        super(leftIToken, rightIToken);
        // The statement is used without a null check here and in equals, hashCode and enter, so
        // callers must always pass a non-null statement. Only the tail may be null.
        this._JobDependencyStatement = _JobDependencyStatement;
        ((ASTNode) _JobDependencyStatement).setParent(this);
        this._JobDependencyStatementList = _JobDependencyStatementList;
        if (_JobDependencyStatementList != null) ((ASTNode) _JobDependencyStatementList).setParent(this);
        initialize();
    }

    /**
     * Always returns two entries, the statement and then the tail. The tail entry is null at the
     * end of the chain.
     */
    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_JobDependencyStatement);
        list.add(_JobDependencyStatementList);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof JobDependencyStatementList)) return false;
        if (!super.equals(o)) return false;
        JobDependencyStatementList other = (JobDependencyStatementList) o;
        if (!_JobDependencyStatement.equals(other._JobDependencyStatement)) return false;
        if (_JobDependencyStatementList == null) {
            if (other._JobDependencyStatementList != null) return false;
        }
        else if (!_JobDependencyStatementList.equals(other._JobDependencyStatementList)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _JobDependencyStatement.hashCode();
        hash = hash * 31 + (_JobDependencyStatementList == null ? 0 : _JobDependencyStatementList.hashCode());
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
            _JobDependencyStatement.accept(v);
            if (_JobDependencyStatementList != null) _JobDependencyStatementList.accept(v);
        }
        v.endVisit(this);
    }

}
