/*
 * Models an end-of-group statement as a node of three required parts: a double-slash token, a
 * group name and an operation token. None is null-checked, so the constructor, equals, hashCode
 * and enter throw NullPointerException on a null part. getAllChildren therefore always returns
 * three non-null entries in that order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class EndGroupStatement extends ASTNode implements IEndGroupStatement {
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private IGroupName _GroupName;
    private ASTNodeToken _Operation;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return _IDFIELD_DOUBLESLASH; }
    public IGroupName getGroupName() { return _GroupName; }
    public ASTNodeToken getOperation() { return _Operation; }

    public EndGroupStatement(IToken leftIToken, IToken rightIToken,
                             ASTNodeToken _IDFIELD_DOUBLESLASH,
                             IGroupName _GroupName,
                             ASTNodeToken _Operation) {
        super(leftIToken, rightIToken);

        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._GroupName = _GroupName;
        ((ASTNode) _GroupName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public java.util.ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_GroupName);
        list.add(_Operation);
        return list;
    }

    public boolean equals(Object o) {
        // Equality needs the superclass check to pass and each of the three parts to be equal by
        // its own equals, compared in declared order.
        if (o == this) return true;
        if (! (o instanceof EndGroupStatement)) return false;
        if (! super.equals(o)) return false;
        EndGroupStatement other = (EndGroupStatement) o;
        if (! _IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) return false;
        if (! _GroupName.equals(other._GroupName)) return false;
        if (! _Operation.equals(other._Operation)) return false;
        return true;
    }

    public int hashCode() {
        // Folds the three part hashes into the superclass hash with multiplier 31. For superclass
        // hash h and part hashes a, b and c the result is h*31^3 + a*31^2 + b*31 + c, wrapping on
        // overflow.
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + _GroupName.hashCode();
        hash = hash * 31 + _Operation.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        this.enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _IDFIELD_DOUBLESLASH.accept(v);
            _GroupName.accept(v);
            _Operation.accept(v);
        }
        v.endVisit(this);
    }

}
