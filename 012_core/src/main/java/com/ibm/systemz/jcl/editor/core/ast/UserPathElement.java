/*
 * Holds a syntax-tree node with exactly two required children, a slash token followed by a value.
 * Both are parented to this node. equals, hashCode and the visitor walk then use both children
 * without null checks.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class UserPathElement extends ASTNode implements IUserPathElement
{
    private ASTNodeToken _SLASH;
    private IJclAlphanumericValue _JclAlphanumericValue;

    public ASTNodeToken getSLASH() { return _SLASH; }
    public IJclAlphanumericValue getJclAlphanumericValue() { return _JclAlphanumericValue; }

    public UserPathElement(IToken leftIToken, IToken rightIToken,
                            ASTNodeToken _SLASH,
                            IJclAlphanumericValue _JclAlphanumericValue)
    {
        super(leftIToken, rightIToken);

        // Neither child is checked for null before setParent is called, so a null argument throws
        // a NullPointerException. This is what makes both children safe to dereference in the
        // later methods.
        this._SLASH = _SLASH;
        ((ASTNode) _SLASH).setParent(this);
        this._JclAlphanumericValue = _JclAlphanumericValue;
        ((ASTNode) _JclAlphanumericValue).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, include the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_SLASH);
        list.add(_JclAlphanumericValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof UserPathElement)) return false;
        if (! super.equals(o)) return false;
        UserPathElement other = (UserPathElement) o;
        // The slash is compared before the value, and both are dereferenced directly because the
        // constructor requires both to be present.
        if (!_SLASH.equals(other._SLASH)) return false;
        if (!_JclAlphanumericValue.equals(other._JclAlphanumericValue)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // For a superclass hash h, a slash hash s and a value hash v, the result is (h*31 + s)*31
        // + v.
        hash = hash * 31 + _SLASH.hashCode();
        hash = hash * 31 + _JclAlphanumericValue.hashCode();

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
            // When visit returns true, the slash is visited before the value, matching the order
            // used in getAllChildren.
            _SLASH.accept(v);
            _JclAlphanumericValue.accept(v);
        }
        v.endVisit(this);
    }

}
