/*
 * An AST node for one keyword parameter, made of a required keyword token followed by up to three
 * optional value tokens for group, password and security label. Construction makes this node the
 * parent of each token that is present. getAllChildren, equals, hashCode and traversal all handle
 * the four tokens in the same order, skipping or null-matching any absent value.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobGroupKeywordParameter extends ASTNode implements IJobGroupKeywordParameter {
    private ASTNodeToken _Keyword;
    private ASTNodeToken _GroupValue;
    private ASTNodeToken _PasswordValue;
    private ASTNodeToken _SecLabelValue;

    public ASTNodeToken getKeyword() { return _Keyword; }
    public ASTNodeToken getGroupValue() { return _GroupValue; }
    public ASTNodeToken getPasswordValue() { return _PasswordValue; }
    public ASTNodeToken getSecLabelValue() { return _SecLabelValue; }

    public JobGroupKeywordParameter(IToken leftIToken, IToken rightIToken,
                                    ASTNodeToken _Keyword,
                                    ASTNodeToken _GroupValue,
                                    ASTNodeToken _PasswordValue,
                                    ASTNodeToken _SecLabelValue)
    {
        super(leftIToken, rightIToken);

        // The keyword is cast and parented without a null check, and equals, hashCode and enter
        // also dereference it. It must therefore never be null; only the three value tokens are
        // optional.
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
     * Always returns four entries in field order, with null for any value token that was not
     * supplied.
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
     * The keyword is compared directly because it is never null. Each value token matches only if
     * both sides are null, or both are non-null and equal.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof JobGroupKeywordParameter)) return false;
        if (!super.equals(o)) return false;
        JobGroupKeywordParameter other = (JobGroupKeywordParameter) o;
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
     * A missing value token adds 0, so a parameter with only a keyword hashes to (super.hashCode()
     * * 31 + keyword hash) * 31 * 31 * 31. This keeps the hash consistent with equals.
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
     * The result of visit decides whether to descend into the tokens. The keyword is visited first
     * and then each value that is present, and endVisit runs either way.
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
