/*
 * Holds a syntax-tree node with two optional children, a string literal and an element list,
 * either or both of which may be null. Each child present is parented to this node. equals,
 * hashCode and the visitor walk all treat both slots as nullable.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class UserPath extends ASTNode implements IUserPath
{
    private StringLiteral _StringLiteral;
    private UserPathElementList _UserPathElementList;

    public StringLiteral getStringLiteral() { return _StringLiteral; }
    public UserPathElementList getUserPathElementList() { return _UserPathElementList; }

    public UserPath(IToken leftIToken, IToken rightIToken,
                            StringLiteral _StringLiteral,
                            UserPathElementList _UserPathElementList)
    {
        super(leftIToken, rightIToken);

        // Both children are parented only when non-null, so a node with neither child is accepted
        // as well.
        this._StringLiteral = _StringLiteral;
        if (_StringLiteral != null) ((ASTNode) _StringLiteral).setParent(this);
        this._UserPathElementList = _UserPathElementList;
        if (_UserPathElementList != null) ((ASTNode) _UserPathElementList).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, include the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_StringLiteral);
        list.add(_UserPathElementList);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof UserPath)) return false;
        if (! super.equals(o)) return false;
        UserPath other = (UserPath) o;
        // Each slot uses a null-aware test, where null matches only null.
        if (_StringLiteral == null)
            { if (other._StringLiteral != null) return false;}
        else if (!_StringLiteral.equals(other._StringLiteral)) return false;
        if (_UserPathElementList == null)
            { if (other._UserPathElementList != null) return false;}
        else if (!_UserPathElementList.equals(other._UserPathElementList)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // For example, with a superclass hash h, no string literal and a list hash L, the result
        // is (h*31 + 0)*31 + L, which equals 961h + L.
        hash = hash * 31 + (_StringLiteral == null ? 0 : _StringLiteral.hashCode());
        hash = hash * 31 + (_UserPathElementList == null ? 0 : _UserPathElementList.hashCode());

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
            // Only the children that are present are visited, string literal first, and endVisit
            // follows whether or not they were visited.
            if (_StringLiteral != null) _StringLiteral.accept(v);
            if (_UserPathElementList != null) _UserPathElementList.accept(v);
        }
        v.endVisit(this);
    }

}
