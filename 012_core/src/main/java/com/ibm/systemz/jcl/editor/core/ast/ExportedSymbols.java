/*
 * Represents a parenthesized exported-symbol list as one node: a LEFTPAREN token, the nested
 * IExportedSymbolList and a RIGHTPAREN token. It implements IExportedSymbols, the same type as the
 * star-token node and ExportedSymbols1, so ExportSpecifier can hold any of them. All children are
 * required and are traversed in source order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExportedSymbols extends ASTNode implements IExportedSymbols {
    private ASTNodeToken _LEFTPAREN;

    private IExportedSymbolList _ExportedSymbolList;

    private ASTNodeToken _RIGHTPAREN;

    public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    public IExportedSymbolList getExportedSymbolList() {
        return _ExportedSymbolList;
    }

    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    public ExportedSymbols(IToken leftIToken, IToken rightIToken,

            ASTNodeToken _LEFTPAREN,

            IExportedSymbolList _ExportedSymbolList,

            ASTNodeToken _RIGHTPAREN) {
        super(leftIToken, rightIToken);

        // Each child is parented without a null check, so all three arguments must be non-null.
        this._LEFTPAREN = _LEFTPAREN;
        ((ASTNode) _LEFTPAREN).setParent(this);
        this._ExportedSymbolList = _ExportedSymbolList;
        ((ASTNode) _ExportedSymbolList).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        ((ASTNode) _RIGHTPAREN).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public java.util.ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_LEFTPAREN);
        list.add(_ExportedSymbolList);
        list.add(_RIGHTPAREN);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        // Only ExportedSymbols instances pass. An ExportedSymbols1 with identical children is not
        // a subclass, so it is never equal to this node.
        if (!(o instanceof ExportedSymbols))
            return false;
        if (!super.equals(o))
            return false;
        ExportedSymbols other = (ExportedSymbols) o;
        if (!_LEFTPAREN.equals(other._LEFTPAREN))
            return false;
        if (!_ExportedSymbolList.equals(other._ExportedSymbolList))
            return false;
        if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // With a super hash of 0 and child hashes 1, 2 and 3: (0*31+1)*31+2 = 33, then 33*31+3 =
        // 1026.
        hash = hash * 31 + _LEFTPAREN.hashCode();
        hash = hash * 31 + _ExportedSymbolList.hashCode();
        hash = hash * 31 + _RIGHTPAREN.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * If visit returns false, all three children are skipped, but endVisit still runs.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _LEFTPAREN.accept(v);
            _ExportedSymbolList.accept(v);
            _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
}
