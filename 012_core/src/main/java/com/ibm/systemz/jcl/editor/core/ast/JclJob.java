package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Syntax-tree node for a whole job. It holds optional control statements before the JOB statement,
 * the required JOB statement, optional control statements before the first step, an optional step
 * list and an optional null statement. The constructor parents each child to this node, and equals
 * and hashCode combine the five children with the base values. accept visits the children in
 * declaration order. The JOB statement is the one child never null-checked, so every method
 * assumes it is present.
 */
public class JclJob extends ASTNode implements IJclJob {
    /**
     * Both control statement lists share one type; only the field position decides whether a list
     * precedes the JOB statement or the first step.
     */
    private JobControlStatementList _PreJobControlStatements;
    private JobStatement _JobStatement;
    private JobControlStatementList _PreStepControlStatements;
    private JobStepList _JobStepList;
    private NullStatement _NullStatement;

    public JobControlStatementList getPreJobControlStatements() { return _PreJobControlStatements; }
    public JobStatement getJobStatement() { return _JobStatement; }
    public JobControlStatementList getPreStepControlStatements() { return _PreStepControlStatements; }
    public JobStepList getJobStepList() { return _JobStepList; }
    public NullStatement getNullStatement() { return _NullStatement; }

    public JclJob(IToken leftIToken, IToken rightIToken,
                  JobControlStatementList _PreJobControlStatements,
                  JobStatement _JobStatement,
                  JobControlStatementList _PreStepControlStatements,
                  JobStepList _JobStepList,
                  NullStatement _NullStatement) {
        super(leftIToken, rightIToken);

        this._PreJobControlStatements = _PreJobControlStatements;
        if (_PreJobControlStatements != null)
            ((ASTNode) _PreJobControlStatements).setParent(this);
        // Unlike the other children, the JOB statement gets its parent set without a null check,
        // so passing null here throws NullPointerException.
        this._JobStatement = _JobStatement;
        ((ASTNode) _JobStatement).setParent(this);
        this._PreStepControlStatements = _PreStepControlStatements;
        if (_PreStepControlStatements != null)
            ((ASTNode) _PreStepControlStatements).setParent(this);
        this._JobStepList = _JobStepList;
        if (_JobStepList != null)
            ((ASTNode) _JobStepList).setParent(this);
        this._NullStatement = _NullStatement;
        if (_NullStatement != null)
            ((ASTNode) _NullStatement).setParent(this);
        initialize();
    }

    /**
     * Always five entries in field order, with null for any absent optional child.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_PreJobControlStatements);
        list.add(_JobStatement);
        list.add(_PreStepControlStatements);
        list.add(_JobStepList);
        list.add(_NullStatement);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof JclJob)) return false;
        if (!super.equals(o)) return false;
        JclJob other = (JclJob) o;
        if (_PreJobControlStatements == null) {
            if (other._PreJobControlStatements != null) return false;
        } else if (!_PreJobControlStatements.equals(other._PreJobControlStatements)) return false;
        // No null branch here: the JOB statement is compared directly, relying on the constructor
        // having required it to be non-null.
        if (!_JobStatement.equals(other._JobStatement)) return false;
        if (_PreStepControlStatements == null) {
            if (other._PreStepControlStatements != null) return false;
        } else if (!_PreStepControlStatements.equals(other._PreStepControlStatements)) return false;
        if (_JobStepList == null) {
            if (other._JobStepList != null) return false;
        } else if (!_JobStepList.equals(other._JobStepList)) return false;
        if (_NullStatement == null) {
            if (other._NullStatement != null) return false;
        } else if (!_NullStatement.equals(other._NullStatement)) return false;
        return true;
    }

    public int hashCode() {
        // Same 31-based folding as the other nodes; with a base hash of 0, all optional children
        // null and a JOB hash of 5, the steps give 0, 5, 155, 4805, then 148955.
        int hash = super.hashCode();
        hash = (hash * 31) + (_PreJobControlStatements == null ? 0 : _PreJobControlStatements.hashCode());
        hash = (hash * 31) + (_JobStatement.hashCode());
        hash = (hash * 31) + (_PreStepControlStatements == null ? 0 : _PreStepControlStatements.hashCode());
        hash = (hash * 31) + (_JobStepList == null ? 0 : _JobStepList.hashCode());
        hash = (hash * 31) + (_NullStatement == null ? 0 : _NullStatement.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter ((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // Returning false from visit skips all five children but still reaches endVisit; when
        // visited, the children follow the same order as the fields.
        boolean checkChildren = v.visit (this);
        if (checkChildren) {
            if (_PreJobControlStatements != null) _PreJobControlStatements.accept(v);
            _JobStatement.accept(v);
            if (_PreStepControlStatements != null) _PreStepControlStatements.accept(v);
            if (_JobStepList != null) _JobStepList.accept(v);
            if (_NullStatement != null) _NullStatement.accept(v);
        }
        v.endVisit(this);
    }
}
