/*
 * Represents one parsed statement as a tree node holding four required tokens, a required
 * job-dependencies child and an optional dependency-parameters child. The constructor links each
 * child back to this node before calling initialize, and the visitor methods walk the children in
 * the same order they are stored. equals and hashCode compare the children structurally on top of
 * the base node's own comparison.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AFTERJobStatement extends ASTNode implements IAFTERJobStatement {
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private ASTNodeToken _Operation;
    private ASTNodeToken _NAME;
    private ASTNodeToken _EQUAL;
    private IJobDependencies _JobDependencies;
    private IDependencyParameters _DependencyParameters;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return _IDFIELD_DOUBLESLASH; }
    public ASTNodeToken getOperation() { return _Operation; }
    public ASTNodeToken getNAME() { return _NAME; }
    public ASTNodeToken getEQUAL() { return _EQUAL; }
    public IJobDependencies getJobDependencies() { return _JobDependencies; }
    public IDependencyParameters getDependencyParameters() { return _DependencyParameters; }

    /**
     * Every argument except _DependencyParameters must be non-null: the other five are cast and
     * given this node as parent without a check, so a null one throws NullPointerException here.
     */
    public AFTERJobStatement(IToken leftIToken, IToken rightIToken, ASTNodeToken _IDFIELD_DOUBLESLASH,
                             ASTNodeToken _Operation, ASTNodeToken _NAME, ASTNodeToken _EQUAL,
                             IJobDependencies _JobDependencies, IDependencyParameters _DependencyParameters) {
        super(leftIToken, rightIToken);
        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        this._NAME = _NAME;
        ((ASTNode) _NAME).setParent(this);
        this._EQUAL = _EQUAL;
        ((ASTNode) _EQUAL).setParent(this);
        this._JobDependencies = _JobDependencies;
        ((ASTNode) _JobDependencies).setParent(this);
        this._DependencyParameters = _DependencyParameters;
        if (_DependencyParameters != null) ((ASTNode) _DependencyParameters).setParent(this);
        // initialize runs only after all children are stored and parented.
        initialize();
    }

/**
    * A list of all children of this node, including the null ones.
    */
    public java.util.ArrayList getAllChildren() {
        // Keeps fixed positions, so index 5 is always the dependency-parameters slot, even when it
        // holds null.
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_Operation);
        list.add(_NAME);
        list.add(_EQUAL);
        list.add(_JobDependencies);
        list.add(_DependencyParameters);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof AFTERJobStatement)) return false;
        if (! super.equals(o)) return false;
        AFTERJobStatement other = (AFTERJobStatement) o;
        // The required fields are compared without null checks, matching the constructor's rule
        // that they are never null; only the optional field treats null as equal to null.
        if (! _IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) return false;
        if (! _Operation.equals(other._Operation)) return false;
        if (! _NAME.equals(other._NAME)) return false;
        if (! _EQUAL.equals(other._EQUAL)) return false;
        if (! _JobDependencies.equals(other._JobDependencies)) return false;
        if (_DependencyParameters == null)
        {
            if (other._DependencyParameters != null) return false;
        }
        else if (! _DependencyParameters.equals(other._DependencyParameters)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + _Operation.hashCode();
        hash = hash * 31 + _NAME.hashCode();
        hash = hash * 31 + _EQUAL.hashCode();
        hash = hash * 31 + _JobDependencies.hashCode();
        // A missing optional child adds 0, so two nodes that are equal here and both lack
        // dependency parameters still hash alike.
        hash = hash * 31 + (_DependencyParameters == null ? 0 : _DependencyParameters.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // When preVisit returns false the whole node is skipped, including endVisit and postVisit.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        // visit decides whether the children are walked, but endVisit is called either way.
        if (checkChildren) {
            _IDFIELD_DOUBLESLASH.accept(v);
            _Operation.accept(v);
            _NAME.accept(v);
            _EQUAL.accept(v);
            _JobDependencies.accept(v);
            if (_DependencyParameters != null) _DependencyParameters.accept(v);
        }
        v.endVisit(this);
    }

}
