/*
 * Represents a parsed specifier as one tree node made of a SYMLIST token, an EQUAL token and an
 * exported-symbols child. The constructor links all three children back to this node. equals,
 * hashCode and the visitor methods all walk the children in that same fixed order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExportSpecifier extends ASTNode implements IExportSpecifier {
    private ASTNodeToken _SYMLIST;

    private ASTNodeToken _EQUAL;

    private IExportedSymbols _ExportedSymbols;

    public ASTNodeToken getSYMLIST() {
        return _SYMLIST;
    }

    public ASTNodeToken getEQUAL() {
        return _EQUAL;
    }

    public IExportedSymbols getExportedSymbols() {
        return _ExportedSymbols;
    }

    public ExportSpecifier(IToken leftIToken, IToken rightIToken,

            ASTNodeToken _SYMLIST,

            ASTNodeToken _EQUAL,

            IExportedSymbols _ExportedSymbols) {
        // All three children are required: setParent is called on each without a null check, so a
        // null argument throws NullPointerException here.
        super(leftIToken, rightIToken);

        this._SYMLIST = _SYMLIST;
        ((ASTNode) _SYMLIST).setParent(this);
        this._EQUAL = _EQUAL;
        ((ASTNode) _EQUAL).setParent(this);
        this._ExportedSymbols = _ExportedSymbols;
        ((ASTNode) _ExportedSymbols).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public java.util.ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_SYMLIST);
        list.add(_EQUAL);
        list.add(_ExportedSymbols);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ExportSpecifier))
            return false;
        if (!super.equals(o))
            return false;
        ExportSpecifier other = (ExportSpecifier) o;
        if (!_SYMLIST.equals(other._SYMLIST))
            return false;
        if (!_EQUAL.equals(other._EQUAL))
            return false;
        if (!_ExportedSymbols.equals(other._ExportedSymbols))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Each child folds in as hash*31+childHash. With a super hash of 1 and child hashes 2, 3
        // and 4, the result is ((1*31+2)*31+3)*31+4 = 31810.
        hash = hash * 31 + _SYMLIST.hashCode();
        hash = hash * 31 + _EQUAL.hashCode();
        hash = hash * 31 + _ExportedSymbols.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        // A false preVisit skips the whole subtree, including visit, endVisit and postVisit. The
        // cast requires v to be a Visitor, otherwise it throws ClassCastException.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _SYMLIST.accept(v);
            _EQUAL.accept(v);
            _ExportedSymbols.accept(v);
        }
        v.endVisit(this);
    }
}
