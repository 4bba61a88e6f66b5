/*
 * Holds a syntax-tree node with exactly two children, both required. Each child gets this node as
 * its parent. equals, hashCode and the visitor walk then use both children without null checks.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class UserCorrelator extends ASTNode implements IUserCorrelator
{
    private SingleLetter _SingleLetter;
    private ASTNodeToken _JclAlphanumericVale;

    public SingleLetter getSingleLetter() { return _SingleLetter; }
    public ASTNodeToken getJclAlphanumericVale() { return _JclAlphanumericVale; }

    public UserCorrelator(IToken leftIToken, IToken rightIToken,
                            SingleLetter _SingleLetter,
                            ASTNodeToken _JclAlphanumericVale)
    {
        super(leftIToken, rightIToken);

        // Neither child is checked for null before setParent is called, so passing null for either
        // one throws a NullPointerException. Every later method relies on both being present.
        this._SingleLetter = _SingleLetter;
        ((ASTNode) _SingleLetter).setParent(this);
        this._JclAlphanumericVale = _JclAlphanumericVale;
        ((ASTNode) _JclAlphanumericVale).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, include the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_SingleLetter);
        list.add(_JclAlphanumericVale);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof UserCorrelator)) return false;
        if (! super.equals(o)) return false;
        UserCorrelator other = (UserCorrelator) o;
        // Both children can be dereferenced directly because the constructor guarantees they are
        // non-null.
        if (!_SingleLetter.equals(other._SingleLetter)) return false;
        if (!_JclAlphanumericVale.equals(other._JclAlphanumericVale)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // For a superclass hash h, a letter hash a and a value hash b, the result is (h*31 + a)*31
        // + b, which wraps on int overflow.
        hash = hash * 31 + _SingleLetter.hashCode();
        hash = hash * 31 + _JclAlphanumericVale.hashCode();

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
            // Both children are always visited, letter first, whenever visit returns true.
            _SingleLetter.accept(v);
            _JclAlphanumericVale.accept(v);
        }
        v.endVisit(this);
    }

}
