/*
 * Models a job-set block in the syntax tree as three required children in order: the opening
 * job-set statement, a list of dependency statements and the closing end-set statement. The
 * constructor makes this node the parent of each child. The equals, hashCode, getAllChildren and
 * visitor walk all use that same order, with no null checks.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobSetBlock extends ASTNode implements IJobSetBlock
{
    private JobSetStatement _JobSetStatement;
    private IJobDependencyStatementList _JobDependencyStatementList;
    private EndSetStatement _EndSetStatement;

    public JobSetStatement getJobSetStatement() { return _JobSetStatement; }
    public IJobDependencyStatementList getJobDependencyStatementList() { return _JobDependencyStatementList; }
    public EndSetStatement getEndSetStatement() { return _EndSetStatement; }

    public JobSetBlock(IToken leftIToken, IToken rightIToken,
                  JobSetStatement _JobSetStatement,
                  IJobDependencyStatementList _JobDependencyStatementList,
                  EndSetStatement _EndSetStatement)
    {
        super(leftIToken, rightIToken);

        this._JobSetStatement = _JobSetStatement;
        ((ASTNode) _JobSetStatement).setParent(this);
        this._JobDependencyStatementList = _JobDependencyStatementList;
        ((ASTNode) _JobDependencyStatementList).setParent(this);
        this._EndSetStatement = _EndSetStatement;
        ((ASTNode) _EndSetStatement).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_JobSetStatement);
        list.add(_JobDependencyStatementList);
        list.add(_EndSetStatement);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof JobSetBlock)) return false;
        if (! super.equals(o)) return false;
        JobSetBlock other = (JobSetBlock) o;
        if (! _JobSetStatement.equals(other._JobSetStatement)) return false;
        if (! _JobDependencyStatementList.equals(other._JobDependencyStatementList)) return false;
        if (! _EndSetStatement.equals(other._EndSetStatement)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // With no optional children, the hash is ((h*31 + s)*31 + d)*31 + e for super hash h and
        // child hashes s, d and e, with int overflow wrapping.
        hash = hash * 31 + _JobSetStatement.hashCode();
        hash = hash * 31 + _JobDependencyStatementList.hashCode();
        hash = hash * 31 + _EndSetStatement.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips enter and postVisit entirely; the cast throws ClassCastException
        // if the visitor is an IAstVisitor that is not a Visitor.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // endVisit runs whether or not visit asked for the children to be walked.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _JobSetStatement.accept(v);
            _JobDependencyStatementList.accept(v);
            _EndSetStatement.accept(v);
        }
        v.endVisit(this);
    }
}
