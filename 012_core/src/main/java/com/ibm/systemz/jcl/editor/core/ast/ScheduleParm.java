/*
 * Represents one keyword-equals parameter node in the parse tree: a required keyword token and
 * equals token, followed by up to four optional value children. The constructor links each
 * non-null child back to this node before calling initialize. The same fixed child order (keyword,
 * equals, hold-until, start-by, with, group name) drives getAllChildren, equals, hashCode and the
 * visitor walk. Visiting starts at accept, which gates on preVisit and then calls enter; enter
 * descends only if visit returns true and always finishes with endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ScheduleParm extends ASTNode implements IScheduleParm
{
    /**
     * Required: the constructor calls setParent on it without a null check, so a null keyword
     * throws NullPointerException there, and equals and hashCode also dereference it unguarded.
     */
    private ASTNodeToken _Keyword;
    private ASTNodeToken _EQUAL;
    /**
     * This and the three fields below are optional; null means absent, and every method checks for
     * null before touching them.
     */
    private HoldUntlValue _HoldUntlValue;
    private StartByValue _StartByValue;
    private WithValue _WithValue;
    private IGroupName _GroupName;

    public ASTNodeToken getKeyword() {
        return _Keyword;
    }

    public ASTNodeToken getEQUAL() {
        return _EQUAL;
    }

    public HoldUntlValue getHoldUntlValue() {
        return _HoldUntlValue;
    }

    public StartByValue getStartByValue() {
        return _StartByValue;
    }

    public WithValue getWithValue() {
        return _WithValue;
    }

    public IGroupName getGroupName() {
        return _GroupName;
    }

    /**
     * _Keyword and _EQUAL must be non-null, while the four value children may each be null
     * independently.
     */
    public ScheduleParm(IToken leftIToken, IToken rightIToken,
                        ASTNodeToken _Keyword,
                        ASTNodeToken _EQUAL,
                        HoldUntlValue _HoldUntlValue,
                        StartByValue _StartByValue,
                        WithValue _WithValue,
                        IGroupName _GroupName)
    {
        super(leftIToken, rightIToken);

        this._Keyword = _Keyword;
        ((ASTNode) _Keyword).setParent(this);
        this._EQUAL = _EQUAL;
        ((ASTNode) _EQUAL).setParent(this);
        this._HoldUntlValue = _HoldUntlValue;
        if (_HoldUntlValue != null)
            ((ASTNode) _HoldUntlValue).setParent(this);
        this._StartByValue = _StartByValue;
        if (_StartByValue != null)
            ((ASTNode) _StartByValue).setParent(this);
        this._WithValue = _WithValue;
        if (_WithValue != null)
            ((ASTNode) _WithValue).setParent(this);
        this._GroupName = _GroupName;
        if (_GroupName != null)
            ((ASTNode) _GroupName).setParent(this);
        // Runs only after every child is stored and parented, so initialize sees the finished
        // node.
        initialize();
    }
    
    /**
     * Returns a new list of exactly six entries in field order; absent optional children appear as
     * null entries rather than being skipped, so callers must handle nulls but can rely on
     * positions.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_Keyword);
        list.add(_EQUAL);
        list.add(_HoldUntlValue);
        list.add(_StartByValue);
        list.add(_WithValue);
        list.add(_GroupName);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof ScheduleParm))
            return false;
        // The superclass state must match first; only then are the children compared one by one,
        // with two nulls counting as equal for each optional child.
        if (!super.equals(o))
            return false;

        ScheduleParm other = (ScheduleParm) o;
        if (!_Keyword.equals(other._Keyword))
            return false;
        if (!_EQUAL.equals(other._EQUAL))
            return false;
        if (_HoldUntlValue == null)
        {
            if (other._HoldUntlValue != null)
                return false;
        }
        else if (!_HoldUntlValue.equals(other._HoldUntlValue))
            return false;
        if (_StartByValue == null)
        {
            if (other._StartByValue != null)
                return false;
        }
        else if (!_StartByValue.equals(other._StartByValue))
            return false;
        if (_WithValue == null)
        {
            if (other._WithValue != null)
                return false;
        }
        else if (!_WithValue.equals(other._WithValue))
            return false;
        if (_GroupName == null)
        {
            if (other._GroupName != null)
                return false;
        }
        else if (!_GroupName.equals(other._GroupName))
            return false;

        return true;
    }

    public int hashCode()
    {
        // Folds each child into the superclass hash with multiplier 31, and absent children
        // contribute 0; with all four optional children null the result is super*31^6 +
        // keyword*31^5 + equals*31^4, wrapping on int overflow.
        int hash = super.hashCode();
        hash = hash * 31 + _Keyword.hashCode();
        hash = hash * 31 + _EQUAL.hashCode();
        hash = hash * 31 + (_HoldUntlValue == null ? 0 : _HoldUntlValue.hashCode());
        hash = hash * 31 + (_StartByValue == null ? 0 : _StartByValue.hashCode());
        hash = hash * 31 + (_WithValue == null ? 0 : _WithValue.hashCode());
        hash = hash * 31 + (_GroupName == null ? 0 : _GroupName.hashCode());

        return hash;
    }

    public void accept(IAstVisitor v) {
	    // A false preVisit skips the whole node, including enter and postVisit; the cast throws
	    // ClassCastException unless v is this package's Visitor.
	    if (!v.preVisit(this)) return;
	    enter((Visitor) v);
	    v.postVisit(this);
    }
    
    public void enter(Visitor v) {
        // The result of visit decides whether children are walked; endVisit runs in either case,
        // and null optional children are skipped.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _Keyword.accept(v);
            _EQUAL.accept(v);
            if (_HoldUntlValue != null) _HoldUntlValue.accept(v);
            if (_StartByValue != null) _StartByValue.accept(v);
            if (_WithValue != null) _WithValue.accept(v);
            if (_GroupName != null) _GroupName.accept(v);
        }
        v.endVisit(this);
    }
}
