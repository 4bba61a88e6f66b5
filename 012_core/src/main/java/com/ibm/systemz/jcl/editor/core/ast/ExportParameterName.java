/*
 * Parse-tree node of three required children: an IJclAnyValue, a PGM token and an IProgramName.
 * The constructor makes this node the parent of each child and calls initialize, and the other
 * methods handle the children in that same order. In accept, preVisit can skip the node, and enter
 * descends into the children only when visit returns true, always finishing with endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExportParameterName extends ASTNode implements IExportParameterName {
    private IJclAnyValue _JclAnyValue;
    private ASTNodeToken _PGM;
    private IProgramName _ProgramName;

    public IJclAnyValue getJclAnyValue() { return _JclAnyValue; }
    public ASTNodeToken getPGM() { return _PGM; }
    public IProgramName getProgramName() { return _ProgramName; }

    public ExportParameterName(IToken leftIToken, IToken rightIToken,
                               IJclAnyValue _JclAnyValue,
                               ASTNodeToken _PGM,
                               IProgramName _ProgramName) {
        super(leftIToken, rightIToken);
        // Every child gets setParent without a null check, so all three arguments must be non-null
        // or construction fails with NullPointerException.
        this._JclAnyValue = _JclAnyValue;
        ((ASTNode) _JclAnyValue).setParent(this);
        this._PGM = _PGM;
        ((ASTNode) _PGM).setParent(this);
        this._ProgramName = _ProgramName;
        ((ASTNode) _ProgramName).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren() {
        // The list has three entries in field order, and because none can be null, it never
        // contains null.
        ArrayList list = new ArrayList();
        list.add(_JclAnyValue);
        list.add(_PGM);
        list.add(_ProgramName);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof ExportParameterName)) return false;
        if (! super.equals(o)) return false;
        ExportParameterName other = (ExportParameterName) o;
        // The children are compared in field order without null tests, stopping at the first
        // mismatch after super.equals has agreed.
        if (!_JclAnyValue.equals(other._JclAnyValue)) return false;
        if (!_PGM.equals(other._PGM)) return false;
        if (!_ProgramName.equals(other._ProgramName)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // The three child hashes are folded in field order, with the running value multiplied by
        // 31 before each addition.
        hash = hash * 31 + _JclAnyValue.hashCode();
        hash = hash * 31 + _PGM.hashCode();
        hash = hash * 31 + _ProgramName.hashCode();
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
            _JclAnyValue.accept(v);
            _PGM.accept(v);
            _ProgramName.accept(v);
        }
        v.endVisit(this);
    }
}
