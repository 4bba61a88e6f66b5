/*
 * Models an else statement as a node of three parts: a required double-slash token, an optional
 * name declaration and a required operation token. The constructor links each present part to this
 * node. equals, hashCode, getAllChildren and enter treat the two tokens as always present and only
 * the name as possibly null.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class ElseStatement extends ASTNode implements IElseStatement {
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private IOptionalStepnameDecl _ElseName;
    private ASTNodeToken _Operation;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return _IDFIELD_DOUBLESLASH; }
    public IOptionalStepnameDecl getElseName() { return _ElseName; }
    public ASTNodeToken getOperation() { return _Operation; }

    public ElseStatement(IToken leftIToken, IToken rightIToken,
                         ASTNodeToken _IDFIELD_DOUBLESLASH,
                         IOptionalStepnameDecl _ElseName,
                         ASTNodeToken _Operation) {
        super(leftIToken, rightIToken);

        // The double-slash and operation tokens are linked without null checks, and equals,
        // hashCode and enter dereference them, so both must be non-null or NullPointerException
        // follows.
        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        // The name is the only optional part. When absent it stays null, is skipped in the walk,
        // is a null entry in getAllChildren and adds 0 to the hash.
        this._ElseName = _ElseName;
        if (_ElseName != null) ((ASTNode) _ElseName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public java.util.ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_ElseName);
        list.add(_Operation);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof ElseStatement)) return false;
        if (! super.equals(o)) return false;
        ElseStatement other = (ElseStatement) o;
        if (! _IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) return false;
        if (_ElseName == null) {
            if (other._ElseName != null) return false;
        }
        else if (! _ElseName.equals(other._ElseName)) return false;
        if (! _Operation.equals(other._Operation)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + (_ElseName == null ? 0 : _ElseName.hashCode());
        hash = hash * 31 + _Operation.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        this.enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // Only when visit returns true are the double-slash token, the name if present and the
        // operation token visited, in that order; endVisit runs either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _IDFIELD_DOUBLESLASH.accept(v);
            if (_ElseName != null) _ElseName.accept(v);
            _Operation.accept(v);
        }
        v.endVisit(this);
    }

}
