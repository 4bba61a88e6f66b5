/*
 * Holds one parsed statement made of three required child nodes, each linked to this node as its
 * parent when the node is built. The constructor, equals, hashCode and enter all use every child
 * without a null check, so each child must be non-null or a NullPointerException results.
 * Traversal runs accept, then enter, which visits the children in source order between visit and
 * endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class GJOBStatement extends ASTNode implements IGJOBStatement
{
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private IJobGroupName _JobGroupName;
    private ASTNodeToken _Operation;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return _IDFIELD_DOUBLESLASH; }
    public IJobGroupName getJobGroupName() { return _JobGroupName; }
    public ASTNodeToken getOperation() { return _Operation; }

    /**
     * Each child is cast to ASTNode to call setParent, so an IJobGroupName that is not an ASTNode
     * fails here with a ClassCastException.
     */
    public GJOBStatement(IToken leftIToken, IToken rightIToken,
                                ASTNodeToken _IDFIELD_DOUBLESLASH,
                                IJobGroupName _JobGroupName,
                                ASTNodeToken _Operation) {
        super(leftIToken, rightIToken);
        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._JobGroupName = _JobGroupName;
        ((ASTNode) _JobGroupName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        initialize();
    }

    /**
     * Returns a fresh list on every call, in the same order that enter visits the children.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_JobGroupName);
        list.add(_Operation);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof GJOBStatement)) return false;
        if (! super.equals(o)) return false;
        GJOBStatement other = (GJOBStatement) o;
        if (! _IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) return false;
        if (! _JobGroupName.equals(other._JobGroupName)) return false;
        if (! _Operation.equals(other._Operation)) return false;
        return true;
    }

    /**
     * Combines hashes with the usual 31 multiplier; for example, base 1 and child hashes 2, 3 and
     * 4 give ((1*31+2)*31+3)*31+4 = 31810, and int overflow wraps silently.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + _JobGroupName.hashCode();
        hash = hash * 31 + _Operation.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        // A false result from preVisit skips both enter and postVisit, and the cast below needs
        // the visitor to be a Visitor.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _IDFIELD_DOUBLESLASH.accept(v);
            _JobGroupName.accept(v);
            _Operation.accept(v);
        }
        v.endVisit(this);
    }
}
