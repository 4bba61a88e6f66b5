/*
 * Represents a list of exported values as a chain of nodes, each holding one value, a COMMA token
 * and a further IExportedSymbolList. Unlike the parameter list, all three children are required
 * here. equals, hashCode and enter recurse through the nested list in value, comma, tail order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExportedSymbolList extends ASTNode implements IExportedSymbolList {
    private IJclAnyValue _JclAnyValue;

    private ASTNodeToken _COMMA;

    private IExportedSymbolList _ExportedSymbolList;

    public IJclAnyValue getJclAnyValue() {
        return _JclAnyValue;
    }

    public ASTNodeToken getCOMMA() {
        return _COMMA;
    }

    public IExportedSymbolList getExportedSymbolList() {
        return _ExportedSymbolList;
    }

    public ExportedSymbolList(IToken leftIToken, IToken rightIToken,

            IJclAnyValue _JclAnyValue,

            ASTNodeToken _COMMA,

            IExportedSymbolList _ExportedSymbolList) {
        super(leftIToken, rightIToken);

        // None of the three children is null-checked before setParent, so each argument must be
        // non-null or construction fails with NullPointerException.
        this._JclAnyValue = _JclAnyValue;
        ((ASTNode) _JclAnyValue).setParent(this);
        this._COMMA = _COMMA;
        ((ASTNode) _COMMA).setParent(this);
        this._ExportedSymbolList = _ExportedSymbolList;
        ((ASTNode) _ExportedSymbolList).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public java.util.ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_JclAnyValue);
        list.add(_COMMA);
        list.add(_ExportedSymbolList);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ExportedSymbolList))
            return false;
        if (!super.equals(o))
            return false;
        ExportedSymbolList other = (ExportedSymbolList) o;
        // Equality compares value, comma, then the nested list, stopping at the first mismatch;
        // the nested comparison recurses down the whole chain.
        if (!_JclAnyValue.equals(other._JclAnyValue))
            return false;
        if (!_COMMA.equals(other._COMMA))
            return false;
        if (!_ExportedSymbolList.equals(other._ExportedSymbolList))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // The hash is ((super*31+value)*31+comma)*31+tail, so swapping the value and tail hashes
        // changes the result.
        hash = hash * 31 + _JclAnyValue.hashCode();
        hash = hash * 31 + _COMMA.hashCode();
        hash = hash * 31 + _ExportedSymbolList.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * Children are visited depth-first, so all of the nested list's visit and endVisit calls
     * complete before this node's endVisit.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _JclAnyValue.accept(v);
            _COMMA.accept(v);
            _ExportedSymbolList.accept(v);
        }
        v.endVisit(this);
    }
}
