/*
 * Tree node for a parameter made of a keyword token and a member value, both required. The
 * constructor stores each one and makes this node its parent before calling initialize. equals,
 * hashCode and the visitor walk then use the two children in keyword-then-value order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class IncludeMemberParm extends ASTNode implements IIncludeMemberParm
{
    private ASTNodeToken _Keyword;
    private IMemberValue _MemberValue;
    
    public ASTNodeToken getKeyword() { return _Keyword; }
    public IMemberValue getMemberValue() { return _MemberValue; }

    public IncludeMemberParm(IToken leftIToken, IToken rightIToken,
            ASTNodeToken _Keyword,
            IMemberValue _MemberValue) {
        super(leftIToken, rightIToken);


        // Neither child is null-checked here or in equals, hashCode and enter, so both must be
        // supplied.
        this._Keyword = _Keyword;
        ((ASTNode)_Keyword).setParent(this);
        this._MemberValue = _MemberValue;
        ((ASTNode)_MemberValue).setParent(this);

        initialize();
    }

    @SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_Keyword);
        list.add(_MemberValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof IncludeMemberParm))
            return false;
        if (! super.equals(o))
            return false;

        IncludeMemberParm other = (IncludeMemberParm) o;
        if (! _Keyword.equals(other._Keyword))
            return false;
        if (! _MemberValue.equals(other._MemberValue))
            return false;

        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();

        // The result is (base*31 + keyword)*31 + value, so the order of the children affects the
        // hash.
        hash = hash * 31 + _Keyword.hashCode();
        hash = hash * 31 + _MemberValue.hashCode();

        return hash;
    }


    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

	public void enter(Visitor v) {
        // endVisit runs even when visit declines to descend into the keyword and value.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _Keyword.accept(v);
            _MemberValue.accept(v);
        }
        v.endVisit(this);
    }

}
