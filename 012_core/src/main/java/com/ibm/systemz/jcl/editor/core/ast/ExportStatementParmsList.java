/*
 * Represents a comma-separated run of name=value parameters as a right-nested chain. Each node
 * holds one name, an EQUAL token and a value, then an optional COMMA and an optional tail node of
 * the same type. equals and hashCode recurse down the tail, so their cost and stack depth grow
 * with the number of pairs. enter walks the chain depth-first in source order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExportStatementParmsList extends ASTNode implements
        IExportStatementParmsList {
    private ExportParameterName _ExportParameterName;

    private ASTNodeToken _EQUAL;

    private IExportParameterValue _ExportParameterValue;

    private ASTNodeToken _COMMA;

    /**
     * Next link in the chain; null when no further list follows this pair.
     */
    private ExportStatementParmsList _ExportStatementParmsList;

    public ExportParameterName getExportParameterName() {
        return _ExportParameterName;
    }

    public ASTNodeToken getEQUAL() {
        return _EQUAL;
    }

    public IExportParameterValue getExportParameterValue() {
        return _ExportParameterValue;
    }

    public ASTNodeToken getCOMMA() {
        return _COMMA;
    }

    public ExportStatementParmsList getExportStatementParmsList() {
        return _ExportStatementParmsList;
    }

    public ExportStatementParmsList(IToken leftIToken, IToken rightIToken,

            ExportParameterName _ExportParameterName,

            ASTNodeToken _EQUAL,

            IExportParameterValue _ExportParameterValue,

            ASTNodeToken _COMMA,

            ExportStatementParmsList _ExportStatementParmsList) {
        super(leftIToken, rightIToken);

        // Name, EQUAL and value are required and parented unconditionally. COMMA and the tail are
        // each null-checked separately, so the code accepts either one without the other.
        this._ExportParameterName = _ExportParameterName;
        ((ASTNode) _ExportParameterName).setParent(this);
        this._EQUAL = _EQUAL;
        ((ASTNode) _EQUAL).setParent(this);
        this._ExportParameterValue = _ExportParameterValue;
        ((ASTNode) _ExportParameterValue).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null)
            ((ASTNode) _COMMA).setParent(this);
        this._ExportStatementParmsList = _ExportStatementParmsList;
        if (_ExportStatementParmsList != null)
            ((ASTNode) _ExportStatementParmsList).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public java.util.ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_ExportParameterName);
        list.add(_EQUAL);
        list.add(_ExportParameterValue);
        list.add(_COMMA);
        list.add(_ExportStatementParmsList);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ExportStatementParmsList))
            return false;
        if (!super.equals(o))
            return false;
        ExportStatementParmsList other = (ExportStatementParmsList) o;
        if (!_ExportParameterName.equals(other._ExportParameterName))
            return false;
        if (!_EQUAL.equals(other._EQUAL))
            return false;
        if (!_ExportParameterValue.equals(other._ExportParameterValue))
            return false;
        // A null COMMA matches only another null COMMA, and the tail below follows the same rule.
        // A non-null tail comparison recurses into that node's equals.
        if (_COMMA == null) {
            if (other._COMMA != null)
                return false;
        } else if (!_COMMA.equals(other._COMMA))
            return false;
        if (_ExportStatementParmsList == null) {
            if (other._ExportStatementParmsList != null)
                return false;
        } else if (!_ExportStatementParmsList
                .equals(other._ExportStatementParmsList))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _ExportParameterName.hashCode();
        hash = hash * 31 + _EQUAL.hashCode();
        hash = hash * 31 + _ExportParameterValue.hashCode();
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        // For a three-pair chain, the outer hash includes the middle node's hash, which in turn
        // includes the last node's hash. A null tail on the last node adds 0.
        hash = hash * 31
                + (_ExportStatementParmsList == null ? 0
                        : _ExportStatementParmsList.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * For a chain A,B,C, visit fires A, B, C on the way down. Each tail's accept returns before
     * its parent's endVisit, so endVisit fires C, B, A. If visit returns false for B, C is never
     * reached, but endVisit still runs for B.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _ExportParameterName.accept(v);
            _EQUAL.accept(v);
            _ExportParameterValue.accept(v);
            if (_COMMA != null)
                _COMMA.accept(v);
            if (_ExportStatementParmsList != null)
                _ExportStatementParmsList.accept(v);
        }
        v.endVisit(this);
    }
}
