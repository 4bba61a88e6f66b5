/*
 * Holds a syntax-tree node with one required value child and an optional pair of parenthesis
 * tokens. Each child present is parented to this node. equals, hashCode and the visitor walk treat
 * the value as always set and each parenthesis as possibly null.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class UserParmValue extends ASTNode implements IUserParmValue
{
    private IJclAlphanumericValue _JclAlphanumericValue;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _RIGHTPAREN;

    public IJclAlphanumericValue getJclAlphanumericValue() { return _JclAlphanumericValue; }
    public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }
    public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN; }

    public UserParmValue(IToken leftIToken, IToken rightIToken,
                            IJclAlphanumericValue _JclAlphanumericValue,
                            ASTNodeToken _LEFTPAREN,
                            ASTNodeToken _RIGHTPAREN)
    {
        super(leftIToken, rightIToken);

        // The value is parented without a null check, so it must not be null. Each parenthesis is
        // parented only when present.
        this._JclAlphanumericValue = _JclAlphanumericValue;
        ((ASTNode) _JclAlphanumericValue).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, include the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_JclAlphanumericValue);
        list.add(_LEFTPAREN);
        list.add(_RIGHTPAREN);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof UserParmValue)) return false;
        if (! super.equals(o)) return false;
        UserParmValue other = (UserParmValue) o;
        // The value is compared directly because it is never null. Each parenthesis uses a
        // null-aware test, where null matches only null.
        if (!_JclAlphanumericValue.equals(other._JclAlphanumericValue)) return false;
        if (_LEFTPAREN == null)
            { if (other._LEFTPAREN != null) return false;}
        else if (!_LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_RIGHTPAREN == null)
            { if (other._RIGHTPAREN != null) return false;}
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // An absent parenthesis adds 0. For example, with a superclass hash h, a value hash v and
        // both parentheses null, the result is (h*31 + v)*31*31.
        hash = hash * 31 + _JclAlphanumericValue.hashCode();
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());

        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // The value is always visited first, then each parenthesis only if present.
            _JclAlphanumericValue.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }

}
