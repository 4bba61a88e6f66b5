/*
 * Represents one link of a right-nested chain: a required alphanumeric value, a required token
 * held in field __, and an optional next UnderScoreId that holds the rest of the chain. equals,
 * hashCode and enter each recurse down that chain, so their stack depth grows with its length.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class UnderScoreId extends ASTNode implements IUnderScoreId
{
    /**
     * Both this value and the token __ are required: the constructor calls setParent on them
     * without null checks, and equals, hashCode and enter dereference them directly.
     */
    private IJclAlphanumericValue _JclAlphanumericValue;
    private ASTNodeToken __;
    private UnderScoreId _UnderScoreId;

    public IJclAlphanumericValue getJclAlphanumericValue() {
        return _JclAlphanumericValue;
    }

    public ASTNodeToken get_() {
        return __;
    }

    public UnderScoreId getUnderScoreId() {
        return _UnderScoreId;
    }

    public UnderScoreId(IToken leftIToken, IToken rightIToken,
                      IJclAlphanumericValue _JclAlphanumericValue,
                      ASTNodeToken __,
                      UnderScoreId _UnderScoreId)
    {
        super(leftIToken, rightIToken);

        this._JclAlphanumericValue = _JclAlphanumericValue;
        ((ASTNode) _JclAlphanumericValue).setParent(this);
        this.__ = __;
        ((ASTNode) __).setParent(this);
        // Only the tail link may be null, and a null here ends the chain.
        this._UnderScoreId = _UnderScoreId;
        if (_UnderScoreId != null) ((ASTNode) _UnderScoreId).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_JclAlphanumericValue);
        list.add(__);
        // Always three entries, and the last is null on the final link of the chain.
        list.add(_UnderScoreId);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof UnderScoreId)) return false;
        if (! super.equals(o)) return false;
        UnderScoreId other = (UnderScoreId) o;
        if (! _JclAlphanumericValue.equals(other._JclAlphanumericValue)) return false;
        if (! __.equals(other.__)) return false;
        if (_UnderScoreId == null)
        {
            if (other._UnderScoreId != null) return false;
        }
        else if (! _UnderScoreId.equals(other._UnderScoreId)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _JclAlphanumericValue.hashCode();
        hash = hash * 31 + __.hashCode();
        hash = hash * 31 + (_UnderScoreId == null ? 0 : _UnderScoreId.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // For a chain of three links, the visitor sees link 1's value and token, then enters link
        // 2, then link 3; endVisit then runs for link 3 first and link 1 last.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _JclAlphanumericValue.accept(v);
            __.accept(v);
            if (_UnderScoreId != null) _UnderScoreId.accept(v);
        }
        v.endVisit(this);
    }

}
