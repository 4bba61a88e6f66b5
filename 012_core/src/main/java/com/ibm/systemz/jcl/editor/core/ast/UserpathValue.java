/*
 * Models a user-path value in the syntax tree: an IUserPath element followed by a left paren, a
 * UserPathList and a right paren, all four required. The constructor adopts each child before
 * calling initialize. Equality, hashing, getAllChildren and visitor traversal all use the same
 * order, with the user path first and the parenthesised list after it.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class UserpathValue extends ASTNode implements IUserpathValue {
    private IUserPath _UserPath;
    private ASTNodeToken _LEFTPAREN;
    private UserPathList _UserPathList;
    private ASTNodeToken _RIGHTPAREN;

    public IUserPath getUserPath() {
        return _UserPath;
    }

    public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    public UserPathList getUserPathList() {
        return _UserPathList;
    }

    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    public UserpathValue(IToken leftIToken, IToken rightIToken, IUserPath _UserPath, ASTNodeToken _LEFTPAREN, UserPathList _UserPathList, ASTNodeToken _RIGHTPAREN) {
        super(leftIToken, rightIToken);

        this._UserPath = _UserPath;
        ((ASTNode) _UserPath).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        ((ASTNode) _LEFTPAREN).setParent(this);
        this._UserPathList = _UserPathList;
        ((ASTNode) _UserPathList).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        ((ASTNode) _RIGHTPAREN).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren() {
        // Returns a fresh list of the four children in source order, so callers may change it
        // without affecting this node.
        ArrayList list = new ArrayList();
        list.add(_UserPath);
        list.add(_LEFTPAREN);
        list.add(_UserPathList);
        list.add(_RIGHTPAREN);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserpathValue)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        UserpathValue other = (UserpathValue) o;
        // Children are compared in declaration order and the first mismatch returns false; every
        // field is dereferenced directly, because none may be null.
        if (!_UserPath.equals(other._UserPath)) {
            return false;
        }
        if (!_LEFTPAREN.equals(other._LEFTPAREN)) {
            return false;
        }
        if (!_UserPathList.equals(other._UserPathList)) {
            return false;
        }
        if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Four folds by 31: a base hash of 1 with child hashes 0, 0, 0 and 1 gives 1*31^4 + 1 =
        // 923522.
        hash = hash * 31 + _UserPath.hashCode();
        hash = hash * 31 + _LEFTPAREN.hashCode();
        hash = hash * 31 + _UserPathList.hashCode();
        hash = hash * 31 + _RIGHTPAREN.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        // Returning false from preVisit prunes this whole subtree, including postVisit for this
        // node.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        // The children are visited only when visit returns true, in the same order getAllChildren
        // uses; endVisit runs either way.
        if (checkChildren) {
            _UserPath.accept(v);
            _LEFTPAREN.accept(v);
            _UserPathList.accept(v);
            _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
}
