/*
 * Models a parenthesised user-data value in the syntax tree: a left paren, a UserDataValueList and
 * a right paren, all three required. Equality, hashing, getAllChildren and visitor traversal all
 * treat the children in that source order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class UserdataParmValue extends ASTNode implements IUserdataParmValue {
    private ASTNodeToken _LEFTPAREN;
    private UserDataValueList _UserDataValueList;
    private ASTNodeToken _RIGHTPAREN;

    public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    public UserDataValueList getUserDataValueList() {
        return _UserDataValueList;
    }

    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    public UserdataParmValue(IToken leftIToken, IToken rightIToken, ASTNodeToken _LEFTPAREN, UserDataValueList _UserDataValueList, ASTNodeToken _RIGHTPAREN) {
        super(leftIToken, rightIToken);

        this._LEFTPAREN = _LEFTPAREN;
        ((ASTNode) _LEFTPAREN).setParent(this);
        this._UserDataValueList = _UserDataValueList;
        ((ASTNode) _UserDataValueList).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        ((ASTNode) _RIGHTPAREN).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_LEFTPAREN);
        list.add(_UserDataValueList);
        list.add(_RIGHTPAREN);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserdataParmValue)) {
            return false;
        }
        // The inherited comparison runs before any child is compared, so nodes that differ at the
        // base level are rejected without touching the children.
        if (!super.equals(o)) {
            return false;
        }
        UserdataParmValue other = (UserdataParmValue) o;
        if (!_LEFTPAREN.equals(other._LEFTPAREN)) {
            return false;
        }
        if (!_UserDataValueList.equals(other._UserDataValueList)) {
            return false;
        }
        if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Folds the children in with multiplier 31: for example, a base hash of 7 and child hashes
        // 1, 2 and 3 give ((7*31+1)*31+2)*31+3 = 209563.
        hash = hash * 31 + _LEFTPAREN.hashCode();
        hash = hash * 31 + _UserDataValueList.hashCode();
        hash = hash * 31 + _RIGHTPAREN.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        // A false preVisit skips the node entirely, so neither enter nor postVisit runs; the cast
        // below means the visitor must also be a Visitor.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        // A false result from visit skips the children, but endVisit still runs.
        if (checkChildren) {
            _LEFTPAREN.accept(v);
            _UserDataValueList.accept(v);
            _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
}
