/*
 * Builds a comma-separated list of dependency parameters as a left-nested chain: each node holds
 * the earlier part of the list as another IDependencyParameters, a comma token and one
 * DependencyParm. The constructor links every non-null child to this node before calling
 * initialize. equals and hashCode recurse down the chain through the nested list. enter visits the
 * nested part before the comma and this node's parm, so a visitor meets the nested parms before
 * this one.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class DependencyParameters extends ASTNode implements IDependencyParameters {
    /**
     * May be null, like the other two fields; every method below treats a null child as absent.
     */
    private IDependencyParameters _DependencyParameters;
    private ASTNodeToken _COMMA;
    private DependencyParm _DependencyParm;

    public IDependencyParameters getDependencyParameters() { return _DependencyParameters; }
    public ASTNodeToken getCOMMA() { return _COMMA; }
    public DependencyParm getDependencyParm() { return _DependencyParm; }

    public DependencyParameters(IToken leftIToken, IToken rightIToken,
                                IDependencyParameters _DependencyParameters,
                                ASTNodeToken _COMMA,
                                DependencyParm _DependencyParm) {
        super(leftIToken, rightIToken);


        this._DependencyParameters = _DependencyParameters;
        if (_DependencyParameters != null) ((ASTNode) _DependencyParameters).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._DependencyParm = _DependencyParm;
        if (_DependencyParm != null) ((ASTNode) _DependencyParm).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the nulls.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        // Always three entries in fixed order, nulls included, so index 2 is always the parm.
        list.add(_DependencyParameters);
        list.add(_COMMA);
        list.add(_DependencyParm);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DependencyParameters)) return false;
        if (!super.equals(o)) return false;
        DependencyParameters other = (DependencyParameters) o;
        if (_DependencyParameters == null) {
            if (other._DependencyParameters != null) return false;
        }
        else if (!_DependencyParameters.equals(other._DependencyParameters))
            return false;
        if (_COMMA == null) {
            if (other._COMMA != null) return false;
        }
        else if (!_COMMA.equals(other._COMMA))
            return false;
        if (_DependencyParm == null) {
            if (other._DependencyParm != null) return false;
        }
        else if (!_DependencyParm.equals(other._DependencyParm))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // With only the parm present, the hash is ((h*31+0)*31+0)*31+p, which is h*29791+p, where
        // h is the base hash and p is the parm's hash.
        hash = hash * 31 + (_DependencyParameters == null ? 0 : _DependencyParameters.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_DependencyParm == null ? 0 : _DependencyParm.hashCode());
        return hash;
    }


    public void accept(IAstVisitor v) {
        if (!v.preVisit(this)) return;
        enter((Visitor)v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            // Recursing into the nested list first means the stack depth of a traversal grows with
            // the length of the chain.
            if (_DependencyParameters != null) _DependencyParameters.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_DependencyParm != null) _DependencyParm.accept(v);
        }
        v.endVisit(this);
    }
}
