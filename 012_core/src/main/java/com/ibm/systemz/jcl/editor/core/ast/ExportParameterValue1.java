/*
 * The other IExportParameterValue form, holding an INTEGER_LITERAL token and a DOUBLE_LITERAL
 * token as required children. The constructor parents both tokens and calls initialize, and
 * getAllChildren, equals, hashCode and enter treat them in that order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExportParameterValue1 extends ASTNode implements IExportParameterValue {
    private ASTNodeToken _INTEGER_LITERAL;
    private ASTNodeToken _DOUBLE_LITERAL;

    public ASTNodeToken getINTEGER_LITERAL() { return _INTEGER_LITERAL; }
    public ASTNodeToken getDOUBLE_LITERAL() { return _DOUBLE_LITERAL; }

    public ExportParameterValue1(IToken leftIToken, IToken rightIToken,
                                 ASTNodeToken _INTEGER_LITERAL,
                                 ASTNodeToken _DOUBLE_LITERAL) {
        super(leftIToken, rightIToken);
        // Neither token is null-checked, so both must be supplied, and a null throws
        // NullPointerException here.
        this._INTEGER_LITERAL = _INTEGER_LITERAL;
        ((ASTNode) _INTEGER_LITERAL).setParent(this);
        this._DOUBLE_LITERAL = _DOUBLE_LITERAL;
        ((ASTNode) _DOUBLE_LITERAL).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_INTEGER_LITERAL);
        list.add(_DOUBLE_LITERAL);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof ExportParameterValue1)) return false;
        if (! super.equals(o)) return false;
        ExportParameterValue1 other = (ExportParameterValue1) o;
        // Two instances match only when super.equals agrees and both tokens are equal pairwise,
        // integer first.
        if (!_INTEGER_LITERAL.equals(other._INTEGER_LITERAL)) return false;
        if (!_DOUBLE_LITERAL.equals(other._DOUBLE_LITERAL)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // For example, an inherited hash of 2 with token hashes 5 and 7 gives (2*31+5)*31+7 =
        // 2084.
        hash = hash * 31 + _INTEGER_LITERAL.hashCode();
        hash = hash * 31 + _DOUBLE_LITERAL.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // If visit returns false, neither token is visited, but endVisit still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _INTEGER_LITERAL.accept(v);
            _DOUBLE_LITERAL.accept(v);
        }
        v.endVisit(this);
    }
}
