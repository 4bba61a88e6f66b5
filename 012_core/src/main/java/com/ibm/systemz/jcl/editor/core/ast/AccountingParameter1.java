/*
 * Represents another parsed form of an accounting parameter as a syntax-tree node with two
 * required children: an integer-multiplier-literal token node and an alphanumeric value. The
 * constructor makes this node the parent of both. Listing, equality, hashing and traversal all
 * take the two children in that same order, multiplier literal first.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AccountingParameter1 extends ASTNode implements IAccountingParameter
{
    private ASTNodeToken _INTEGER_MULTIPLIER_LITERAL;
    private IJclAlphanumericValue _JclAlphanumericValue;

    public ASTNodeToken getINTEGER_MULTIPLIER_LITERAL() { return _INTEGER_MULTIPLIER_LITERAL; }
    public IJclAlphanumericValue getJclAlphanumericValue() { return _JclAlphanumericValue; }

    public AccountingParameter1(IToken leftIToken, IToken rightIToken,
                                ASTNodeToken _INTEGER_MULTIPLIER_LITERAL,
                                IJclAlphanumericValue _JclAlphanumericValue) {
        // Both children must be non-null, since nothing here or in equals, hashCode or enter
        // guards against null. A null argument fails with NullPointerException when setParent is
        // called.
        super(leftIToken, rightIToken);

        this._INTEGER_MULTIPLIER_LITERAL = _INTEGER_MULTIPLIER_LITERAL;
        ((ASTNode) _INTEGER_MULTIPLIER_LITERAL).setParent(this);
        this._JclAlphanumericValue = _JclAlphanumericValue;
        ((ASTNode) _JclAlphanumericValue).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_INTEGER_MULTIPLIER_LITERAL);
        list.add(_JclAlphanumericValue);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof AccountingParameter1))
            return false;
        if (!super.equals(o))
            return false;
        AccountingParameter1 other = (AccountingParameter1) o;
        // Equality requires that super.equals agrees and that both children are pairwise equal.
        // The children are checked in the same order in which they are hashed and visited.
        if (!_INTEGER_MULTIPLIER_LITERAL.equals(other._INTEGER_MULTIPLIER_LITERAL))
            return false;
        if (!_JclAlphanumericValue.equals(other._JclAlphanumericValue))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _INTEGER_MULTIPLIER_LITERAL.hashCode();
        hash = hash * 31 + _JclAlphanumericValue.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _INTEGER_MULTIPLIER_LITERAL.accept(v);
            _JclAlphanumericValue.accept(v);
        }
        v.endVisit(this);
    }
}
