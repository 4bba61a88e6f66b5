/*
 * Builds a syntax tree node from two integer literals with a slash token between them, and all
 * three are required. The constructor links each child to this node as its parent. Equality,
 * hashing, the child list and traversal all cover the three children in the same order. Traversal
 * reaches the children only when the visitor's visit returns true.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class YearDay extends ASTNode implements IYearDay
{
    /**
     * None of the three children may be null: the constructor, equals, hashCode and enter use each
     * one without a check.
     */
    private IntegerLiteral _IntegerLiteral;
    private ASTNodeToken _SLASH;
    private IntegerLiteral _IntegerLiteral3;

    public IntegerLiteral getIntegerLiteral() { return _IntegerLiteral; }
    public ASTNodeToken getSLASH() { return _SLASH; }
    public IntegerLiteral getIntegerLiteral3() { return _IntegerLiteral3; }

    public YearDay(IToken leftIToken, IToken rightIToken,
                   IntegerLiteral _IntegerLiteral,
                   ASTNodeToken _SLASH,
                   IntegerLiteral _IntegerLiteral3)
    {
        super(leftIToken, rightIToken);

        // All three parent links are set before initialize is called.
        this._IntegerLiteral = _IntegerLiteral;
        ((ASTNode) _IntegerLiteral).setParent(this);
        this._SLASH = _SLASH;
        ((ASTNode) _SLASH).setParent(this);
        this._IntegerLiteral3 = _IntegerLiteral3;
        ((ASTNode) _IntegerLiteral3).setParent(this);
        initialize();
    }

    /**
    * A list of all children of this node, including the <code>null</code>-valued children.
    */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        // The list always has three entries: the first literal, the slash, then the second
        // literal.
        list.add(_IntegerLiteral);
        list.add(_SLASH);
        list.add(_IntegerLiteral3);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof YearDay)) return false;
        // Besides ASTNode's own comparison, each child must be equal to its counterpart in the
        // same position.
        if (! super.equals(o)) return false;
        YearDay other = (YearDay) o;
        if (! _IntegerLiteral.equals(other._IntegerLiteral)) return false;
        if (! _SLASH.equals(other._SLASH)) return false;
        if (! _IntegerLiteral3.equals(other._IntegerLiteral3)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // This combines the children with multiplier 31 in the same order that equals compares
        // them.
        hash = hash * 31 + _IntegerLiteral.hashCode();
        hash = hash * 31 + _SLASH.hashCode();
        hash = hash * 31 + _IntegerLiteral3.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // If preVisit returns false, the whole node is skipped, including endVisit and postVisit.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The visit result decides whether the children are visited; endVisit runs either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _IntegerLiteral.accept(v);
            _SLASH.accept(v);
            _IntegerLiteral3.accept(v);
        }
        v.endVisit(this);
    }
}
