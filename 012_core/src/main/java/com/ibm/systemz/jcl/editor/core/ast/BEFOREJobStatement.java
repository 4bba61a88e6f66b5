/*
 * Holds one parsed statement made of four tokens (a double-slash identifier field, an operation, a
 * name and an equals sign), a required job-dependencies child and an optional
 * dependency-parameters child. The constructor stores every child, makes this node the parent of
 * each one present, then calls initialize. Visitors walk it through accept, which preVisit may
 * veto, and enter, which descends into the children left to right when visit returns true. equals
 * and hashCode compare the children after the superclass check.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class BEFOREJobStatement extends ASTNode implements IBEFOREJobStatement
{
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private ASTNodeToken _Operation;
    private ASTNodeToken _NAME;
    private ASTNodeToken _EQUAL;
    private IJobDependencies _JobDependencies;
    /**
     * Optional child; null when absent, and every method below guards for that case.
     */
    private IDependencyParameters _DependencyParameters;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() {
        return _IDFIELD_DOUBLESLASH;
    }

    public ASTNodeToken getOperation() {
        return _Operation;
    }

    public ASTNodeToken getNAME() {
        return _NAME;
    }

    public ASTNodeToken getEQUAL() {
        return _EQUAL;
    }

    public IJobDependencies getJobDependencies() {
        return _JobDependencies;
    }

    public IDependencyParameters getDependencyParameters() {
        return _DependencyParameters;
    }

    /**
     * Each of the first five children is cast to ASTNode and parented with no null check, so a
     * null there throws NullPointerException; only _DependencyParameters may be null.
     */
    public BEFOREJobStatement(IToken leftIToken, IToken rightIToken,
                                    ASTNodeToken _IDFIELD_DOUBLESLASH,
                                    ASTNodeToken _Operation,
                                    ASTNodeToken _NAME,
                                    ASTNodeToken _EQUAL,
                                    IJobDependencies _JobDependencies,
                                    IDependencyParameters _DependencyParameters) {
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
        // initialize is called only after every field is assigned and every present child points
        // back to this node.
        initialize();
    }
    
    /**
     * A list of all children of this node, in left-to-right order.
     */
    public java.util.ArrayList getAllChildren() {
        // Always holds six entries; an absent _DependencyParameters is added as a null element
        // rather than skipped, so each child keeps a fixed position.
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
        if (! (o instanceof BEFOREJobStatement)) return false;
        // The superclass comparison runs first, so two nodes with equal children can still differ
        // on whatever the superclass compares.
        if (! super.equals(o)) return false;
        BEFOREJobStatement other = (BEFOREJobStatement) o;
        if (! _IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) return false;
        if (! _Operation.equals(other._Operation)) return false;
        if (! _NAME.equals(other._NAME)) return false;
        if (! _EQUAL.equals(other._EQUAL)) return false;
        if (! _JobDependencies.equals(other._JobDependencies)) return false;
        // Null-safe only for the optional child: both null counts as equal, exactly one null as
        // different.
        if (_DependencyParameters == null)
        {
            if (other._DependencyParameters != null) return false;
        }
        else if (! _DependencyParameters.equals(other._DependencyParameters)) return false;
        return true;
    }

    public int hashCode() {
        // Folds the children in declaration order with multiplier 31; an absent
        // _DependencyParameters adds 0, so the result is h*31 where h is the value after
        // _JobDependencies.
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + _Operation.hashCode();
        hash = hash * 31 + _NAME.hashCode();
        hash = hash * 31 + _EQUAL.hashCode();
        hash = hash * 31 + _JobDependencies.hashCode();
        hash = hash * 31 + (_DependencyParameters == null ? 0 : _DependencyParameters.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        // The cast requires a Visitor; any other IAstVisitor throws ClassCastException here.
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // When visit returns false the children are skipped, but endVisit still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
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
