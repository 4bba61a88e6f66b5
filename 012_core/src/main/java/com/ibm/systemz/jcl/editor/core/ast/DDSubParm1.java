/*
 * Represents a sub-parameter as a syntax-tree node made of a keyword token and a KeylenValue
 * child, both of which are required.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DDSubParm1 extends ASTNode implements IDDSubParm
{
    private ASTNodeToken _Keyword;
    private IKeylenValue _KeylenValue;

    public ASTNodeToken getKeyword() {
        return _Keyword;
    }

    public IKeylenValue getKeylenValue() {
        return _KeylenValue;
    }

    /**
     * Neither child argument may be null, because both are cast and parented without a check.
     */
    public DDSubParm1(IToken leftIToken, IToken rightIToken, ASTNodeToken _Keyword, IKeylenValue _KeylenValue)
    {
        super(leftIToken, rightIToken);

        this._Keyword = _Keyword;
        ((ASTNode) _Keyword).setParent(this);
        this._KeylenValue = _KeylenValue;
        ((ASTNode) _KeylenValue).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // The list always holds exactly two entries, with the keyword at index 0.
        ArrayList list = new ArrayList();
        list.add(_Keyword);
        list.add(_KeylenValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof DDSubParm1))
            return false;
        // The base-class comparison runs first, and a false result ends the check before any child
        // is compared.
        if (! super.equals(o))
            return false;
        DDSubParm1 other = (DDSubParm1) o;
        if (! _Keyword.equals(other._Keyword))
            return false;
        if (! _KeylenValue.equals(other._KeylenValue))
            return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _Keyword.hashCode();
        // The two children are folded in with the multiply-by-31 step; for example, base 0 with
        // child hashes 4 and 1 gives 4*31+1 = 125.
        hash = hash * 31 + _KeylenValue.hashCode();
        return hash;
    }


    public void accept(IAstVisitor v)
    {
        // A false preVisit skips this node and its children; v must be a Visitor for the cast to
        // succeed.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The children are visited only when visit returns true, but endVisit runs either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _Keyword.accept(v);
            _KeylenValue.accept(v);
        }
        v.endVisit(this);
    }
}
