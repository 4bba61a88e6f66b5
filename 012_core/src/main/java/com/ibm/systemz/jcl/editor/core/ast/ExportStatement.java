/*
 * Holds one parsed statement: the double-slash identifier field token, an operation token, a
 * parameter list node and an optional export name. The constructor parents each present child to
 * this node. equals, hashCode and enter handle the children in declaration order and treat the
 * export name as the only child that may be null.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExportStatement extends ASTNode implements IExportStatement {
    private ASTNodeToken _IDFIELD_DOUBLESLASH;

    private ASTNodeToken _Operation;

    private ExportParms _ExportParms;

    private IExportName _ExportName;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() {
        return _IDFIELD_DOUBLESLASH;
    }

    public ASTNodeToken getOperation() {
        return _Operation;
    }

    public ExportParms getExportParms() {
        return _ExportParms;
    }

    public IExportName getExportName() {
        return _ExportName;
    }

    public ExportStatement(IToken leftIToken, IToken rightIToken,

            ASTNodeToken _IDFIELD_DOUBLESLASH,

            ASTNodeToken _Operation,

            ExportParms _ExportParms,

            IExportName _ExportName) {
        super(leftIToken, rightIToken);

        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        this._ExportParms = _ExportParms;
        ((ASTNode) _ExportParms).setParent(this);
        // _ExportName is the only optional child; the other three are parented without a null
        // check and must be non-null.
        this._ExportName = _ExportName;
        if (_ExportName != null)
            ((ASTNode) _ExportName).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public java.util.ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_Operation);
        list.add(_ExportParms);
        list.add(_ExportName);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ExportStatement))
            return false;
        if (!super.equals(o))
            return false;
        ExportStatement other = (ExportStatement) o;
        if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH))
            return false;
        if (!_Operation.equals(other._Operation))
            return false;
        if (!_ExportParms.equals(other._ExportParms))
            return false;
        // The export names match only if both are null, or both are non-null and equal.
        if (_ExportName == null) {
            if (other._ExportName != null)
                return false;
        } else if (!_ExportName.equals(other._ExportName))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + _Operation.hashCode();
        hash = hash * 31 + _ExportParms.hashCode();
        // A missing export name adds 0, so it hashes the same as a name whose hash is 0 when all
        // other fields match.
        hash = hash * 31 + (_ExportName == null ? 0 : _ExportName.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // Returning false from preVisit skips this node entirely, including postVisit.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * visit decides whether the children are traversed, and endVisit runs in either case. Every
     * node that passed preVisit therefore gets a matched visit/endVisit pair.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _IDFIELD_DOUBLESLASH.accept(v);
            _Operation.accept(v);
            _ExportParms.accept(v);
            if (_ExportName != null)
                _ExportName.accept(v);
        }
        v.endVisit(this);
    }
}
