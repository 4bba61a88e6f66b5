/*
 * Represents a parsed node made of a TemporaryDatasetname, a LEFTPAREN token, a membername and a
 * RIGHTPAREN token, all four required. The constructor makes each child point back to this node as
 * its parent, then calls initialize. getAllChildren, equals, hashCode and enter all handle the
 * children in the same fixed order. Any change to the set of fields has to be mirrored in each of
 * those methods.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class TemporaryDatasetMembername extends ASTNode implements ITemporaryDatasetMembername {
    private TemporaryDatasetname _TemporaryDatasetname;
    private ASTNodeToken _LEFTPAREN;
    private IMembername _Membername;
    private ASTNodeToken _RIGHTPAREN;

    public TemporaryDatasetname getTemporaryDatasetname() {
        return _TemporaryDatasetname;
    }

    public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    public IMembername getMembername() {
        return _Membername;
    }

    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    /**
     * Each child is cast to ASTNode and given this node as parent. A null child would throw
     * NullPointerException here, so the caller must supply all four.
     */
    public TemporaryDatasetMembername(IToken leftIToken, IToken rightIToken, TemporaryDatasetname _TemporaryDatasetname, ASTNodeToken _LEFTPAREN, IMembername _Membername, ASTNodeToken _RIGHTPAREN) {
        super(leftIToken, rightIToken);

        this._TemporaryDatasetname = _TemporaryDatasetname;
        ((ASTNode)_TemporaryDatasetname).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        ((ASTNode)_LEFTPAREN).setParent(this);
        this._Membername = _Membername;
        ((ASTNode)_Membername).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        ((ASTNode)_RIGHTPAREN).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_TemporaryDatasetname);
        list.add(_LEFTPAREN);
        list.add(_Membername);
        list.add(_RIGHTPAREN);
        return list;
    }

    /**
     * Two nodes match only when super.equals agrees and then each child matches in turn. Children
     * are compared without null checks, which relies on the constructor's requirement that none is
     * null.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof TemporaryDatasetMembername)) return false;
        if (! super.equals(o)) return false;
        TemporaryDatasetMembername other = (TemporaryDatasetMembername) o;
        if (! _TemporaryDatasetname.equals(other._TemporaryDatasetname)) return false;
        if (! _LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (! _Membername.equals(other._Membername)) return false;
        if (! _RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        return true;
    }

    /**
     * Folds the child hashes in with multiplier 31, in int arithmetic that may wrap. For example,
     * a super hash of 1 and child hashes 2, 3, 4 and 5 give 33, then 1026, then 31810, then
     * 986115.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _TemporaryDatasetname.hashCode();
        hash = hash * 31 + _LEFTPAREN.hashCode();
        hash = hash * 31 + _Membername.hashCode();
        hash = hash * 31 + _RIGHTPAREN.hashCode();
        return hash;
    }

    /**
     * A false preVisit skips the node entirely, including endVisit and postVisit. The cast throws
     * ClassCastException when v is not a Visitor.
     */
    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * The result of visit decides whether the children are descended into; endVisit runs either
     * way.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _TemporaryDatasetname.accept(v);
            _LEFTPAREN.accept(v);
            _Membername.accept(v);
            _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
}
