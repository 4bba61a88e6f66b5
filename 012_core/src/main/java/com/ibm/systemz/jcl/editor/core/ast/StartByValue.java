/*
 * Represents one parsed start-by value as a tree node with five optional slots: an opening quote
 * token, a plus token, an hour-minute child, a second quote token and a duration child. The
 * constructor stores each slot, makes this node the parent of every non-null one and ends by
 * calling initialize(). Equality, hashing, the child list and visitor traversal all use the same
 * slot order. Because the two quote tokens occupy separate slots, each is compared, hashed and
 * visited on its own.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class StartByValue extends ASTNode implements IStartByValue
{
    /**
     * Every slot may be null, and each method below checks for null before using a slot.
     */
    private ASTNodeToken _SingleQuote;
    private ASTNodeToken _PLUS;
    private HourMinute _HourMinute;
    /**
     * This second quote token is a slot of its own, distinct from _SingleQuote, so the closing
     * quote keeps its own position and identity.
     */
    private ASTNodeToken _SingleQuote4;
    private Duration _Duration;

    public ASTNodeToken getSingleQuote()
    {
        return _SingleQuote;
    }

    public ASTNodeToken getPLUS()
    {
        return _PLUS;
    }

    public HourMinute getHourMinute()
    {
        return _HourMinute;
    }

    public ASTNodeToken getSingleQuote4()
    {
        return _SingleQuote4;
    }

    public Duration getDuration()
    {
        return _Duration;
    }

    /**
     * Parent links are set only on non-null children, and only after each slot is stored;
     * initialize() runs last.
     */
    public StartByValue(IToken leftIToken, IToken rightIToken, ASTNodeToken _SingleQuote, ASTNodeToken _PLUS, HourMinute _HourMinute, ASTNodeToken _SingleQuote4, Duration _Duration)
    {
        super(leftIToken, rightIToken);

        this._SingleQuote = _SingleQuote;
        if (_SingleQuote != null)
            ((ASTNode) _SingleQuote).setParent(this);
        this._PLUS = _PLUS;
        if (_PLUS != null)
            ((ASTNode) _PLUS).setParent(this);
        this._HourMinute = _HourMinute;
        if (_HourMinute != null)
            ((ASTNode) _HourMinute).setParent(this);
        this._SingleQuote4 = _SingleQuote4;
        if (_SingleQuote4 != null)
            ((ASTNode) _SingleQuote4).setParent(this);
        this._Duration = _Duration;
        if (_Duration != null)
            ((ASTNode) _Duration).setParent(this);
        initialize();
    }

    /**
    * A list of all children of this node, including the null ones.
    */
    public ArrayList getAllChildren()
    {
        // Nulls are kept so indices stay fixed: 0 first quote, 1 plus, 2 hour-minute, 3 second
        // quote, 4 duration.
        ArrayList list = new ArrayList();
        list.add(_SingleQuote);
        list.add(_PLUS);
        list.add(_HourMinute);
        list.add(_SingleQuote4);
        list.add(_Duration);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof StartByValue))
            return false;
        // Equality needs identity or the same type, plus super.equals; then each slot matches only
        // when both sides are null or both are equal.
        if (!super.equals(o))
            return false;
        StartByValue other = (StartByValue) o;
        if (_SingleQuote == null)
        {
            if (other._SingleQuote != null)
                return false;
        }
        else if (!_SingleQuote.equals(other._SingleQuote))
            return false;
        if (_PLUS == null)
        {
            if (other._PLUS != null)
                return false;
        }
        else if (!_PLUS.equals(other._PLUS))
            return false;
        if (_HourMinute == null)
        {
            if (other._HourMinute != null)
                return false;
        }
        else if (!_HourMinute.equals(other._HourMinute))
            return false;
        if (_SingleQuote4 == null)
        {
            if (other._SingleQuote4 != null)
                return false;
        }
        else if (!_SingleQuote4.equals(other._SingleQuote4))
            return false;
        if (_Duration == null)
        {
            if (other._Duration != null)
                return false;
        }
        else if (!_Duration.equals(other._Duration))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Folds the five slots with multiplier 31, counting null as 0. With base hash h and only a
        // duration of hash 3, the result is h*923521 + 3, and it wraps on int overflow.
        int hash = super.hashCode();
        hash = hash * 31 + (_SingleQuote == null ? 0 : _SingleQuote.hashCode());
        hash = hash * 31 + (_PLUS == null ? 0 : _PLUS.hashCode());
        hash = hash * 31 + (_HourMinute == null ? 0 : _HourMinute.hashCode());
        hash = hash * 31 + (_SingleQuote4 == null ? 0 : _SingleQuote4.hashCode());
        hash = hash * 31 + (_Duration == null ? 0 : _Duration.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips this node and its postVisit; the cast throws ClassCastException
        // if v is not a Visitor.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The result of visit gates the children; endVisit always runs, and non-null children are
        // visited in slot order.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_SingleQuote != null)
                _SingleQuote.accept(v);
            if (_PLUS != null)
                _PLUS.accept(v);
            if (_HourMinute != null)
                _HourMinute.accept(v);
            if (_SingleQuote4 != null)
                _SingleQuote4.accept(v);
            if (_Duration != null)
                _Duration.accept(v);
        }
        v.endVisit(this);
    }
}
