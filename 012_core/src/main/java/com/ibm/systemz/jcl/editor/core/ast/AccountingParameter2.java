/*
 * Represents a third form of accounting parameter as a syntax-tree node with three required
 * children, kept and visited in source order: a value, a minus token node and a second value.
 * getJclAnyValue3 is the accessor for _SecondJclAnyValue. The constructor links all three children
 * to this node, and every other member dereferences them without a null check.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AccountingParameter2 extends ASTNode implements IAccountingParameter
{
    private IJclAnyValue _JclAnyValue;
    private ASTNodeToken _MINUS;
    private IJclAnyValue _SecondJclAnyValue;

    public IJclAnyValue getJclAnyValue() { return _JclAnyValue; }
    public ASTNodeToken getMINUS() { return _MINUS; }
    public IJclAnyValue getJclAnyValue3() { return _SecondJclAnyValue; }

    public AccountingParameter2(IToken leftIToken, IToken rightIToken,
                                IJclAnyValue _JclAnyValue,
                                ASTNodeToken _MINUS,
                                IJclAnyValue _SecondJclAnyValue) {
        // All three arguments must be non-null. A null one fails with NullPointerException at its
        // setParent call, and it would also break equals, hashCode and enter.
        super(leftIToken, rightIToken);

        this._JclAnyValue = _JclAnyValue;
        ((ASTNode) _JclAnyValue).setParent(this);
        this._MINUS = _MINUS;
        ((ASTNode) _MINUS).setParent(this);
        this._SecondJclAnyValue = _SecondJclAnyValue;
        ((ASTNode) _SecondJclAnyValue).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_JclAnyValue);
        list.add(_MINUS);
        list.add(_SecondJclAnyValue);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof AccountingParameter2))
            return false;
        if (!super.equals(o))
            return false;
        AccountingParameter2 other = (AccountingParameter2) o;
        if (!_JclAnyValue.equals(other._JclAnyValue))
            return false;
        if (!_MINUS.equals(other._MINUS))
            return false;
        if (!_SecondJclAnyValue.equals(other._SecondJclAnyValue))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _JclAnyValue.hashCode();
        hash = hash * 31 + _MINUS.hashCode();
        hash = hash * 31 + _SecondJclAnyValue.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        // If preVisit returns false, the node, its children and postVisit are all skipped.
        // Otherwise enter calls visit, visits the three children only when visit returns true, and
        // calls endVisit in either case.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _JclAnyValue.accept(v);
            _MINUS.accept(v);
            _SecondJclAnyValue.accept(v);
        }
        v.endVisit(this);
    }
}
