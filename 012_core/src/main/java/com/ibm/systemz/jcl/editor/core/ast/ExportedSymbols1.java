/*
 * Has the same shape as ExportedSymbols (LEFTPAREN, nested IExportedSymbolList, RIGHTPAREN) but is
 * a separate class implementing IExportedSymbols. Its equals accepts only ExportedSymbols1
 * instances, so the two node kinds stay distinct even with identical children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExportedSymbols1 extends ASTNode implements
        IExportedSymbols {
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

    public ExportedSymbols1(IToken leftIToken, IToken rightIToken,

            ASTNodeToken _LEFTPAREN,

            IExportedSymbolList _ExportedSymbolList,

            ASTNodeToken _RIGHTPAREN) {
        super(leftIToken, rightIToken);

        // All three children are parented unconditionally and must be non-null.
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
        // Rejects an ExportedSymbols even with the same tokens and list, because the two classes
        // share only the interface and the ASTNode base.
        if (!(o instanceof ExportedSymbols1))
            return false;
        if (!super.equals(o))
            return false;
        ExportedSymbols1 other = (ExportedSymbols1) o;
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
        // The hash is ((super*31+left)*31+list)*31+right, and the nested list's hash recurses
        // through its whole chain.
        hash = hash * 31 + _LEFTPAREN.hashCode();
        hash = hash * 31 + _ExportedSymbolList.hashCode();
        hash = hash * 31 + _RIGHTPAREN.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        // A false preVisit skips visit, endVisit and postVisit for this node and everything
        // beneath it.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        // Children are traversed only when visit returns true; endVisit fires either way.
        if (checkChildren) {
            _LEFTPAREN.accept(v);
            _ExportedSymbolList.accept(v);
            _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
}
