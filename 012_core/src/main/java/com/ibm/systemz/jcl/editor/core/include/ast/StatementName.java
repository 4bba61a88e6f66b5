/*
 * Represents a statement name made of an optional prefix identifier and dot, followed by an
 * include-statement identifier that must be present. The constructor wires each present child to
 * this node. Children, equality, hashing and visitor traversal all follow the order prefix, dot,
 * name.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class StatementName extends ASTNode implements IStatementName {
    private Identifier _PrefixName;
    private ASTNodeToken _DOT;
    private Identifier _IncludeStatementName;

    public Identifier getPrefixName() {
        return _PrefixName;
    }

    public ASTNodeToken getDOT() {
        return _DOT;
    }

    public Identifier getIncludeStatementName() {
        return _IncludeStatementName;
    }

    public StatementName(IToken leftIToken, IToken rightIToken,
            Identifier _PrefixName, ASTNodeToken _DOT,
            Identifier _IncludeStatementName) {
        super(leftIToken, rightIToken);

        this._PrefixName = _PrefixName;
        if (_PrefixName != null)
            ((ASTNode) _PrefixName).setParent(this);
        this._DOT = _DOT;
        if (_DOT != null)
            ((ASTNode) _DOT).setParent(this);
        // The name is given this node as parent with no null check, so a null argument throws a
        // NullPointerException. Because of that, equals, hashCode and enter can use the name
        // without checking it.
        this._IncludeStatementName = _IncludeStatementName;
        ((ASTNode) _IncludeStatementName).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren() {
        // Always three entries, with null standing in for a missing prefix or dot.
        ArrayList list = new ArrayList();
        list.add(_PrefixName);
        list.add(_DOT);
        list.add(_IncludeStatementName);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof StatementName))
            return false;
        if (!super.equals(o))
            return false;
        StatementName other = (StatementName) o;
        if (_PrefixName == null) {
            if (other._PrefixName != null)
                return false;
        } else if (!_PrefixName.equals(other._PrefixName))
            return false;
        if (_DOT == null) {
            if (other._DOT != null)
                return false;
        } else if (!_DOT.equals(other._DOT))
            return false;
        // Compared directly, since no instance can exist with a null name.
        if (!_IncludeStatementName.equals(other._IncludeStatementName))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31
                + (_PrefixName == null ? 0 : _PrefixName.hashCode());
        hash = hash * 31 + (_DOT == null ? 0 : _DOT.hashCode());
        hash = hash * 31 + _IncludeStatementName.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // Only the prefix and dot are null-checked here; the name is always visited when visit
        // returns true.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_PrefixName != null)
                _PrefixName.accept(v);
            if (_DOT != null)
                _DOT.accept(v);
            _IncludeStatementName.accept(v);
        }
        v.endVisit(this);
    }

}
