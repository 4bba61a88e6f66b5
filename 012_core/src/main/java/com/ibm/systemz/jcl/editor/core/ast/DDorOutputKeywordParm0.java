/*
 * Tree node pairing a keyword token with an IBurstValue child, one alternative of
 * IDDorOutputKeywordParm. The constructor sets this node as parent of both children. equals and
 * hashCode combine the base-class result with both fields, and accept/enter drive a visitor
 * through the keyword and then the value.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DDorOutputKeywordParm0 extends ASTNode implements IDDorOutputKeywordParm
{

     public ASTNodeToken getKeyword() {return _Keyword;}
     public IBurstValue getBurstValue() {return _BurstValue;}
     
private ASTNodeToken _Keyword;
    private IBurstValue _BurstValue;
    public DDorOutputKeywordParm0(IToken leftIToken, IToken rightIToken,
                            ASTNodeToken _Keyword,
                            IBurstValue _BurstValue) {
        super(leftIToken, rightIToken);
        this._Keyword = _Keyword;
        ((ASTNode) _Keyword).setParent(this);
        this._BurstValue = _BurstValue;
        ((ASTNode) _BurstValue).setParent(this);
        initialize();
    }
    public java.util.ArrayList getAllChildren() {
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(_Keyword);
        list.add(_BurstValue);
        return list;
    }
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        // instanceof rejects null and every other node class, including sibling alternatives that
        // may hold an equal keyword token.
        if (! (o instanceof DDorOutputKeywordParm0))
        {
            return false;
        }
        if (!super.equals(o))
        {
            return false;
        }
        DDorOutputKeywordParm0 other = (DDorOutputKeywordParm0)o;
        if (!_Keyword.equals(other._Keyword))
        {
            return false;
        }
        if (!_BurstValue.equals(other._BurstValue))
        {
            return false;
        }
        return true;
    }

    public int hashCode()
    {
        // Uses the same two fields as equals, so nodes that are equal here also hash alike,
        // provided the base class keeps that pairing too.
        int hash = super.hashCode();
        hash = hash * 31 + _Keyword.hashCode();
        hash = hash * 31 + _BurstValue.hashCode();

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
            _Keyword.accept(v);
            _BurstValue.accept(v);
        }
        v.endVisit(this);
    }
}
