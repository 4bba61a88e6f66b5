/*
 * An AST node for a keyword parameter with a required keyword token and three optional value
 * tokens for group, password and security label. Construction makes this node the parent of every
 * present token. The list of children, equality, hashing and visitor traversal all follow the same
 * keyword-then-values order and tolerate a null value in any of the three optional slots.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobGroupKeywordParameters extends ASTNode implements IJobGroupKeywordParameters {
    private ASTNodeToken _Keyword;
    private ASTNodeToken _GroupValue;
    private ASTNodeToken _PasswordValue;
    private ASTNodeToken _SecLabelValue;

    public ASTNodeToken getKeyword() { return _Keyword; }
    public ASTNodeToken getGroupValue() { return _GroupValue; }
    public ASTNodeToken getPasswordValue() { return _PasswordValue; }
    public ASTNodeToken getSecLabelValue() { return _SecLabelValue; }

    public JobGroupKeywordParameters(IToken leftIToken, IToken rightIToken,
                                     ASTNodeToken _Keyword,
                                     ASTNodeToken _GroupValue,
                                     ASTNodeToken _PasswordValue,
                                     ASTNodeToken _SecLabelValue)
    {
        super(leftIToken, rightIToken);

        // Only the keyword is parented unconditionally, and it is later dereferenced in equals,
        // hashCode and enter. It must always be supplied, while any value token may be null.
        this._Keyword = _Keyword;
        ((ASTNode) _Keyword).setParent(this);
        this._GroupValue = _GroupValue;
        if (_GroupValue != null) ((ASTNode) _GroupValue).setParent(this);
        this._PasswordValue = _PasswordValue;
        if (_PasswordValue != null) ((ASTNode) _PasswordValue).setParent(this);
        this._SecLabelValue = _SecLabelValue;
        if (_SecLabelValue != null) ((ASTNode) _SecLabelValue).setParent(this);
        initialize();
    }

    /**
     * Returns a new four-element list of keyword, group, password and security label, with nulls
     * kept in place so each token keeps its index.
     */
    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_Keyword);
        list.add(_GroupValue);
        list.add(_PasswordValue);
        list.add(_SecLabelValue);
        return list;
    }

    /**
     * The keyword is compared with equals directly. Each optional value counts as equal when both
     * sides are null or when the non-null values are equal, and a null against a non-null makes
     * the objects unequal.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof JobGroupKeywordParameters)) return false;
        if (!super.equals(o)) return false;
        JobGroupKeywordParameters other = (JobGroupKeywordParameters) o;
        if (!_Keyword.equals(other._Keyword)) return false;
        if (_GroupValue == null) {
            if (other._GroupValue != null) return false;
        }
        else if (!_GroupValue.equals(other._GroupValue)) return false;
        if (_PasswordValue == null) {
            if (other._PasswordValue != null) return false;
        }
        else if (!_PasswordValue.equals(other._PasswordValue)) return false;
        if (_SecLabelValue == null) {
            if (other._SecLabelValue != null) return false;
        }
        else if (!_SecLabelValue.equals(other._SecLabelValue)) return false;
        return true;
    }

    /**
     * Null value tokens contribute 0 at their step. With a keyword alone, the result is
     * (super.hashCode() * 31 + keyword hash) multiplied by 31 three more times, with int overflow
     * wrapping.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _Keyword.hashCode();
        hash = hash * 31 + (_GroupValue == null ? 0 : _GroupValue.hashCode());
        hash = hash * 31 + (_PasswordValue == null ? 0 : _PasswordValue.hashCode());
        hash = hash * 31 + (_SecLabelValue == null ? 0 : _SecLabelValue.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * If visit returns false, none of the tokens are visited. Otherwise the keyword goes first,
     * followed by each value that is present, and endVisit is always called last.
     */
    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _Keyword.accept(v);
            if (_GroupValue != null)
                _GroupValue.accept(v);
            if (_PasswordValue != null)
                _PasswordValue.accept(v);
            if (_SecLabelValue != null)
                _SecLabelValue.accept(v);
        }
        v.endVisit(this);
    }


}
