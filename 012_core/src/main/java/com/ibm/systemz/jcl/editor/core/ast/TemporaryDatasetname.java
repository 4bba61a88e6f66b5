/*
 * Represents a parsed node made of two ampersand tokens followed by a symbolic parameter name, all
 * three required. The constructor parents each child to this node before calling initialize. Child
 * listing, equality, hashing and traversal all take the children in the order AMPERSAND,
 * AMPERSAND2, SymbolicParameterName, so a new field must be added to each of them.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class TemporaryDatasetname extends ASTNode implements ITemporaryDatasetname {
    private ASTNodeToken _AMPERSAND;
    private ASTNodeToken _AMPERSAND2;
    private ISymbolicParameterName _SymbolicParameterName;

    public ASTNodeToken getAMPERSAND() {
        return _AMPERSAND;
    }

    public ASTNodeToken getAMPERSAND2() {
        return _AMPERSAND2;
    }

    public ISymbolicParameterName getSymbolicParameterName() {
        return _SymbolicParameterName;
    }

    /**
     * Each argument is cast to ASTNode and parented here. A null argument throws
     * NullPointerException, so all three are preconditions.
     */
    public TemporaryDatasetname(IToken leftIToken, IToken rightIToken, ASTNodeToken _AMPERSAND, ASTNodeToken _AMPERSAND2, ISymbolicParameterName _SymbolicParameterName) {
        super(leftIToken, rightIToken);

        this._AMPERSAND = _AMPERSAND;
        ((ASTNode)_AMPERSAND).setParent(this);
        this._AMPERSAND2 = _AMPERSAND2;
        ((ASTNode)_AMPERSAND2).setParent(this);
        this._SymbolicParameterName = _SymbolicParameterName;
        ((ASTNode)_SymbolicParameterName).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_AMPERSAND);
        list.add(_AMPERSAND2);
        list.add(_SymbolicParameterName);
        return list;
    }

    /**
     * Equal only when super.equals holds and all three children are equal in turn. There are no
     * null checks because the constructor already rejects null children.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof TemporaryDatasetname)) return false;
        if (! super.equals(o)) return false;
        TemporaryDatasetname other = (TemporaryDatasetname) o;
        if (! _AMPERSAND.equals(other._AMPERSAND)) return false;
        if (! _AMPERSAND2.equals(other._AMPERSAND2)) return false;
        if (! _SymbolicParameterName.equals(other._SymbolicParameterName)) return false;
        return true;
    }

    /**
     * With a super hash of 0 and child hashes 1, 2 and 3, the result is (0*31+1)*31+2 = 33, then
     * 33*31+3 = 1026. Order matters, so swapping the ampersand tokens changes the hash.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _AMPERSAND.hashCode();
        hash = hash * 31 + _AMPERSAND2.hashCode();
        hash = hash * 31 + _SymbolicParameterName.hashCode();
        return hash;
    }

    /**
     * Returning false from preVisit suppresses the whole visit of this node, postVisit included.
     */
    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * Children are visited only when visit returns true, and endVisit always closes the node.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _AMPERSAND.accept(v);
            _AMPERSAND2.accept(v);
            _SymbolicParameterName.accept(v);
        }
        v.endVisit(this);
    }
}
