/*
 * AST node holding a keyword token and an ICharsValue child, an alternative of
 * IDDorOutputKeywordParm. Both children get this node as parent at construction. The accessor,
 * equality, hashing and traversal methods all treat the two fields as a fixed keyword-then-value
 * pair.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DDorOutputKeywordParm1 extends ASTNode implements IDDorOutputKeywordParm
{

     public ASTNodeToken getKeyword() {return _Keyword;}
     public ICharsValue getCharsValue() {return _CharsValue;}
     
private ASTNodeToken _Keyword;
    private ICharsValue _CharsValue;
    /**
     * Neither child may be null: both are cast and re-parented without a check, so a null throws
     * NullPointerException.
     */
    public DDorOutputKeywordParm1(IToken leftIToken, IToken rightIToken,
                            ASTNodeToken _Keyword,
                            ICharsValue _CharsValue) {
        super(leftIToken, rightIToken);
        this._Keyword = _Keyword;
        ((ASTNode) _Keyword).setParent(this);
        this._CharsValue = _CharsValue;
        ((ASTNode) _CharsValue).setParent(this);
        initialize();
    }
    public java.util.ArrayList getAllChildren() {
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(_Keyword);
        list.add(_CharsValue);
        return list;
    }
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (! (o instanceof DDorOutputKeywordParm1))
        {
            return false;
        }
        if (!super.equals(o))
        {
            return false;
        }
        DDorOutputKeywordParm1 other = (DDorOutputKeywordParm1)o;
        if (!_Keyword.equals(other._Keyword))
        {
            return false;
        }
        if (!_CharsValue.equals(other._CharsValue))
        {
            return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _Keyword.hashCode();
        hash = hash * 31 + _CharsValue.hashCode();

        return hash;
    }
    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * The children are visited keyword first, so a visitor sees them in the order they are stored
     * and listed by getAllChildren.
     */
    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _Keyword.accept(v);
            _CharsValue.accept(v);
        }
        v.endVisit(this);
    }
}
