/*
 * Tree node for a keyword token with an optional ICopiesValue child, an alternative of
 * IDDorOutputKeywordParm. Unlike the required keyword, the value may be null, and the constructor,
 * equals, hashCode and enter each guard that case. Visitors pass through accept, which calls
 * preVisit, enter and postVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DDorOutputKeywordParm2 extends ASTNode implements IDDorOutputKeywordParm
{

     public ASTNodeToken getKeyword() {return _Keyword;}
     public ICopiesValue getCopiesValue() {return _CopiesValue;}
     
private ASTNodeToken _Keyword;
    private ICopiesValue _CopiesValue;
    public DDorOutputKeywordParm2(IToken leftIToken, IToken rightIToken,
                            ASTNodeToken _Keyword,
                            ICopiesValue _CopiesValue) {
        super(leftIToken, rightIToken);
        this._Keyword = _Keyword;
        ((ASTNode) _Keyword).setParent(this);
        this._CopiesValue = _CopiesValue;
        // Only a present value is given this node as parent. A null value is stored as it is.
        if (_CopiesValue != null) ((ASTNode) _CopiesValue).setParent(this);
        initialize();
    }
    public java.util.ArrayList getAllChildren() {
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(_Keyword);
        // When _CopiesValue is null, the list still has two entries and the second is null, so
        // code walking the children must allow for that.
        list.add(_CopiesValue);
        return list;
    }
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (! (o instanceof DDorOutputKeywordParm2))
        {
            return false;
        }
        if (!super.equals(o))
        {
            return false;
        }
        DDorOutputKeywordParm2 other = (DDorOutputKeywordParm2)o;
        if (!_Keyword.equals(other._Keyword))
        {
            return false;
        }
        // Two nodes that both lack a value match on this field. A null on one side and a value on
        // the other do not match.
        if (_CopiesValue == null)
        {
            if (other._CopiesValue != null)
            {
                return false;
            }
        }
        else if (!_CopiesValue.equals(other._CopiesValue))
        {
            return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _Keyword.hashCode();
        // A missing value adds 0. With base 5 and keyword hash 7, the result is (5*31+7)*31 =
        // 5022.
        hash = hash * 31 + (_CopiesValue == null ? 0 : _CopiesValue.hashCode());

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
            // A null value is skipped, so a visitor never receives a null child.
            if (_CopiesValue != null) _CopiesValue.accept(v);
        }
        v.endVisit(this);
    }
}
