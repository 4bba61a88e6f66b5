/*
 * Parse-tree node that pairs an ExecKeywordParms child with a SymbolicParameterDeclaration child,
 * and either one may be null. The constructor links each child that is present back to this node
 * through setParent and then calls initialize. getAllChildren exposes both slots in a fixed order,
 * and equals and hashCode add null-aware checks of the two children to the inherited comparison.
 * Traversal starts in accept, where preVisit can veto the whole subtree, and continues in enter,
 * which visits the children in field order only when visit returns true.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExecProcKeywordParms extends ASTNode implements IExecProcKeywordParms {
    private ExecKeywordParms _ExecKeywordParms;
    private SymbolicParameterDeclaration _SymbolicParameterDeclaration;

    public ExecKeywordParms getExecKeywordParms() { return _ExecKeywordParms; }
    public SymbolicParameterDeclaration getSymbolicParameterDeclaration() { return _SymbolicParameterDeclaration; }

    public ExecProcKeywordParms(IToken leftIToken, IToken rightIToken,
                                ExecKeywordParms _ExecKeywordParms,
                                SymbolicParameterDeclaration _SymbolicParameterDeclaration) {
        super(leftIToken, rightIToken);
        this._ExecKeywordParms = _ExecKeywordParms;
        // A null child is skipped here so that setParent is never called on null; equals, hashCode
        // and enter repeat the same null checks.
        if (_ExecKeywordParms != null) ((ASTNode) _ExecKeywordParms).setParent(this);
        this._SymbolicParameterDeclaration = _SymbolicParameterDeclaration;
        if (_SymbolicParameterDeclaration != null) ((ASTNode) _SymbolicParameterDeclaration).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        // The list always has two entries in field order, so a missing child appears as a null
        // element rather than as a shorter list.
        list.add(_ExecKeywordParms);
        list.add(_SymbolicParameterDeclaration);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof ExecProcKeywordParms)) return false;
        if (! super.equals(o)) return false;
        ExecProcKeywordParms other = (ExecProcKeywordParms) o;
        if (_ExecKeywordParms == null) {
            if (other._ExecKeywordParms != null) return false;
        }
        else if (!_ExecKeywordParms.equals(other._ExecKeywordParms)) return false;
        if (_SymbolicParameterDeclaration == null) {
            if (other._SymbolicParameterDeclaration != null) return false;
        }
        else if (!_SymbolicParameterDeclaration.equals(other._SymbolicParameterDeclaration)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Each step multiplies by 31 and adds the child's hash, using 0 for null; with both
        // children null and an inherited hash of 1, the result is 1*31*31 = 961, and int overflow
        // wraps silently.
        hash = hash * 31 + (_ExecKeywordParms == null ? 0 : _ExecKeywordParms.hashCode());
        hash = hash * 31 + (_SymbolicParameterDeclaration == null ? 0 : _SymbolicParameterDeclaration.hashCode());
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
            if (_ExecKeywordParms != null) _ExecKeywordParms.accept(v);
            if (_SymbolicParameterDeclaration != null) _SymbolicParameterDeclaration.accept(v);
        }
        v.endVisit(this);
    }
}
