/*
 * Parse-tree node for a SYMLIST token, an EQUAL token and an IExportedSymbols child, all required.
 * The constructor sets the parent links and calls initialize. getAllChildren, equals, hashCode and
 * enter all use that field order, so a visitor meets SYMLIST, then EQUAL, then the exported
 * symbols.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExportParms extends ASTNode implements IExportParms {
    private ASTNodeToken _SYMLIST;
    private ASTNodeToken _EQUAL;
    private IExportedSymbols _ExportedSymbols;

    public ASTNodeToken getSYMLIST() { return _SYMLIST; }
    public ASTNodeToken getEQUAL() { return _EQUAL; }
    public IExportedSymbols getExportedSymbols() { return _ExportedSymbols; }

    public ExportParms(IToken leftIToken, IToken rightIToken,
                       ASTNodeToken _SYMLIST,
                       ASTNodeToken _EQUAL,
                       IExportedSymbols _ExportedSymbols) {
        super(leftIToken, rightIToken);
        // No child is null-checked before setParent, so passing null for any of the three throws
        // NullPointerException during construction.
        this._SYMLIST = _SYMLIST;
        ((ASTNode) _SYMLIST).setParent(this);
        this._EQUAL = _EQUAL;
        ((ASTNode) _EQUAL).setParent(this);
        this._ExportedSymbols = _ExportedSymbols;
        ((ASTNode) _ExportedSymbols).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_SYMLIST);
        list.add(_EQUAL);
        list.add(_ExportedSymbols);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof ExportParms)) return false;
        if (! super.equals(o)) return false;
        // Equality requires super.equals to pass and then each of the three children to be equal,
        // checked in field order and stopping at the first mismatch.
        ExportParms other = (ExportParms) o;
        if (!_SYMLIST.equals(other._SYMLIST)) return false;
        if (!_EQUAL.equals(other._EQUAL)) return false;
        if (!_ExportedSymbols.equals(other._ExportedSymbols)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // With an inherited hash of 1 and all child hashes 0, the result is 31*31*31 = 29791.
        hash = hash * 31 + _SYMLIST.hashCode();
        hash = hash * 31 + _EQUAL.hashCode();
        hash = hash * 31 + _ExportedSymbols.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        // When visit returns false, the three children are skipped, but endVisit still runs.
        if (checkChildren) {
            _SYMLIST.accept(v);
            _EQUAL.accept(v);
            _ExportedSymbols.accept(v);
        }
        v.endVisit(this);
    }
}
