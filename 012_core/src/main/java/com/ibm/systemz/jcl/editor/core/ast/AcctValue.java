/*
 * Wraps a single accounting-information parameter in a syntax-tree node, and that parameter may be
 * absent. Every member checks for null before using the child. This means a node without the
 * parameter can still be built, compared, hashed, listed and visited like any other node.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AcctValue extends ASTNode implements IAcctValue
{
    private IAccountingInformationParameter _AccountingInformationParameter;

    public IAccountingInformationParameter getAccountingInformationParameter() { return _AccountingInformationParameter; }

    public AcctValue(IToken leftIToken, IToken rightIToken,
                     IAccountingInformationParameter _AccountingInformationParameter) {
        super(leftIToken, rightIToken);

        this._AccountingInformationParameter = _AccountingInformationParameter;
        // A missing parameter is allowed, so parent linking is skipped instead of failing.
        if (_AccountingInformationParameter != null)
            ((ASTNode) _AccountingInformationParameter).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren() {
        // When the parameter is absent, the returned list still has one entry, and that entry is
        // null.
        ArrayList list = new ArrayList();
        list.add(_AccountingInformationParameter);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof AcctValue))
            return false;
        if (!super.equals(o))
            return false;
        AcctValue other = (AcctValue) o;
        // Two nodes that both lack the parameter compare equal. A node that lacks it never equals
        // one that has it.
        if (_AccountingInformationParameter == null) {
            if (other._AccountingInformationParameter != null)
                return false;
        }
        else if (!_AccountingInformationParameter.equals(other._AccountingInformationParameter))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // A missing parameter contributes 0, so in that case the result is simply the super hash
        // times 31.
        hash = hash * 31 + (_AccountingInformationParameter == null ? 0 : _AccountingInformationParameter.hashCode());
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
            if (_AccountingInformationParameter != null)
                _AccountingInformationParameter.accept(v);
        }
        v.endVisit(this);
    }
}
