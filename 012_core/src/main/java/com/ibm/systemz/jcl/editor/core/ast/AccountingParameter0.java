/*
 * Represents one parsed form of an accounting parameter as a syntax-tree node with exactly two
 * required children: an integer-literal token node and an alphanumeric value. The constructor
 * links both children back to this node. Equality, hashing, child listing and visitor traversal
 * all handle the pair in the same fixed order, integer literal first and then the alphanumeric
 * value.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AccountingParameter0 extends ASTNode implements IAccountingParameter
{
    private ASTNodeToken _INTEGER_LITERAL;
    private IJclAlphanumericValue _JclAlphanumericValue;

    public ASTNodeToken getINTEGER_LITERAL() { return _INTEGER_LITERAL; }
    public IJclAlphanumericValue getJclAlphanumericValue() { return _JclAlphanumericValue; }

    public AccountingParameter0(IToken leftIToken, IToken rightIToken,
                                ASTNodeToken _INTEGER_LITERAL,
                                IJclAlphanumericValue _JclAlphanumericValue) {
        // Neither child is null-checked here or in equals, hashCode or enter, so callers must pass
        // both. A null fails with NullPointerException at the cast-and-setParent step.
        super(leftIToken, rightIToken);

        this._INTEGER_LITERAL = _INTEGER_LITERAL;
        ((ASTNode) _INTEGER_LITERAL).setParent(this);
        this._JclAlphanumericValue = _JclAlphanumericValue;
        ((ASTNode) _JclAlphanumericValue).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_INTEGER_LITERAL);
        list.add(_JclAlphanumericValue);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof AccountingParameter0))
            return false;
        if (!super.equals(o))
            return false;
        AccountingParameter0 other = (AccountingParameter0) o;
        if (!_INTEGER_LITERAL.equals(other._INTEGER_LITERAL))
            return false;
        if (!_JclAlphanumericValue.equals(other._JclAlphanumericValue))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Example: with super hash h, literal hash a and value hash b, the result is h*961 + a*31
        // + b, wrapping on int overflow.
        hash = hash * 31 + _INTEGER_LITERAL.hashCode();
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
            _INTEGER_LITERAL.accept(v);
            _JclAlphanumericValue.accept(v);
        }
        v.endVisit(this);
    }
}
