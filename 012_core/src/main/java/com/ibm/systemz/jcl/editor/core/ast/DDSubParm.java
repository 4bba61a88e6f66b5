/*
 * Represents a sub-parameter as a syntax-tree node: a required keyword token followed by up to
 * four optional value children, BlksizeValue, KeylenValue, LreclValue and RecfmValue. The
 * constructor parents only the children that are present, then calls initialize. getAllChildren,
 * equals, hashCode and the visitor traversal all handle the five children in that fixed order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DDSubParm extends ASTNode implements IDDSubParm
{
    /**
     * Required child: it is cast, compared, hashed and visited without a null check.
     */
    private ASTNodeToken _Keyword;
    /**
     * These four value fields may each be null; nothing in this class requires exactly one of them
     * to be set.
     */
    private IBlksizeValue _BlksizeValue;
    private IKeylenValue _KeylenValue;
    private ILreclValue _LreclValue;
    private IRecfmValue _RecfmValue;

    public ASTNodeToken getKeyword() {
        return _Keyword;
    }

    public IBlksizeValue getBlksizeValue() {
        return _BlksizeValue;
    }

    public IKeylenValue getKeylenValue() {
        return _KeylenValue;
    }

    public ILreclValue getLreclValue() {
        return _LreclValue;
    }

    public IRecfmValue getRecfmValue() {
    	return _RecfmValue;
    }

    /**
     * _Keyword must be non-null because it is parented unconditionally; any of the four value
     * arguments may be null.
     */
    public DDSubParm(IToken leftIToken, IToken rightIToken, ASTNodeToken _Keyword, IBlksizeValue _BlksizeValue,
                     IKeylenValue _KeylenValue, ILreclValue _LreclValue, IRecfmValue _RecfmValue)
    {
        super(leftIToken, rightIToken);

        this._Keyword = _Keyword;
        ((ASTNode) _Keyword).setParent(this);
        this._BlksizeValue = _BlksizeValue;
        if(_BlksizeValue != null) ((ASTNode) _BlksizeValue).setParent(this);
        this._KeylenValue = _KeylenValue;
        if(_KeylenValue != null) ((ASTNode) _KeylenValue).setParent(this);
        this._LreclValue = _LreclValue;
        if (_LreclValue != null) ((ASTNode) _LreclValue).setParent(this);
        this._RecfmValue = _RecfmValue;
        if (_RecfmValue != null) ((ASTNode) _RecfmValue).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // Null values are still added, so the list always has five entries and index 0 is always
        // the keyword.
        ArrayList list = new ArrayList();
        list.add(_Keyword);
        list.add(_BlksizeValue);
        list.add(_KeylenValue);
        list.add(_LreclValue);
        list.add(_RecfmValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof DDSubParm))
            return false;
        // The base-class comparison comes first; a false result skips every child comparison.
        if (! super.equals(o))
            return false;
        DDSubParm other = (DDSubParm) o;
        if (! _Keyword.equals(other._Keyword))
            return false;
        // Each optional value is equal when both sides are null or when equals agrees; null on
        // only one side is unequal.
        if (_BlksizeValue == null) {
            if (other._BlksizeValue != null)
                return false;
        }
        else if (! _BlksizeValue.equals(other._BlksizeValue))
            return false;
        if (_KeylenValue == null) {
            if (other._KeylenValue != null)
                return false;
        }
        else if (! _KeylenValue.equals(other._KeylenValue))
            return false;
        if (_LreclValue == null) {
            if (other._LreclValue != null)
                return false;
        }
        else if (! _LreclValue.equals(other._LreclValue))
        	return false;
        if (_RecfmValue == null) {
        	if (other._RecfmValue != null)
        		return false;
        }
        else if (!_RecfmValue.equals(other._RecfmValue))
        	return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _Keyword.hashCode();
        // Absent values contribute 0, so with base hash 0 and keyword hash 5 and every value null
        // the result is 5*31*31*31*31 = 4617605.
        hash = hash * 31 + (_BlksizeValue == null ? 0 : _BlksizeValue.hashCode());
        hash = hash * 31 + (_KeylenValue == null ? 0 : _KeylenValue.hashCode());
        hash = hash * 31 + (_LreclValue == null ? 0 : _LreclValue.hashCode());
        hash = hash * 31 + (_RecfmValue == null ? 0 : _RecfmValue.hashCode());
        return hash;
    }


    public void accept(IAstVisitor v)
    {
        // A false preVisit skips the node entirely, and v must be a Visitor for the cast to
        // succeed.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // Only the values that are present are visited. endVisit runs whether or not the children
        // were traversed.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _Keyword.accept(v);
            if (_BlksizeValue != null) _BlksizeValue.accept(v);
            if (_KeylenValue != null) _KeylenValue.accept(v);
            if (_LreclValue != null) _LreclValue.accept(v);
            if (_RecfmValue != null) _RecfmValue.accept(v);
        }
        v.endVisit(this);
    }
}
