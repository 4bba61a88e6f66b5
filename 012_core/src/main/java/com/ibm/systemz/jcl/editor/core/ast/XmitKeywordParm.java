/*
 * Builds one syntax tree node from a required keyword token and three optional values: notify, dlm
 * and subchars. The constructor makes this node the parent of each non-null child. getAllChildren,
 * equals, hashCode and enter all handle the same four children in the same order, and each checks
 * the optional ones for null. Traversal goes accept, then preVisit, then enter, then visit; the
 * children are visited only if visit returns true, then endVisit and postVisit run.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class XmitKeywordParm extends ASTNode implements IXmitKeywordParm
{
    /**
     * Must be non-null: the constructor, equals, hashCode and enter all use it without a null
     * check.
     */
    private ASTNodeToken _Keyword;
    /**
     * Any of these three values may be null, and each is null-checked wherever it is used.
     */
    private INotifyValue _NotifyValue;
    private IDlmValue _DlmValue;
    private ISubcharsValue _SubcharsValue;

    public ASTNodeToken getKeyword() { return _Keyword; }

    /**
     * The value returned by <b>getNotifyValue</b> may be <b>null</b>
     */
    public INotifyValue getNotifyValue() { return _NotifyValue; }

    /**
     * The value returned by <b>getDlmValue</b> may be <b>null</b>
     */
    public IDlmValue getDlmValue() { return _DlmValue; }

    /**
     * The value returned by <b>getSubcharsValue</b> may be <b>null</b>
     */
    public ISubcharsValue getSubcharsValue() { return _SubcharsValue; }

    public XmitKeywordParm(IToken leftIToken, IToken rightIToken,
                           ASTNodeToken _Keyword,
                           INotifyValue _NotifyValue,
                           IDlmValue _DlmValue,
                           ISubcharsValue _SubcharsValue)
    {
        super(leftIToken, rightIToken);

        this._Keyword = _Keyword;
        ((ASTNode) _Keyword).setParent(this);
        this._NotifyValue = _NotifyValue;
        // A null optional child is stored as is and gets no parent link.
        if (_NotifyValue != null) ((ASTNode) _NotifyValue).setParent(this);
        this._DlmValue = _DlmValue;
        if (_DlmValue != null) ((ASTNode) _DlmValue).setParent(this);
        this._SubcharsValue = _SubcharsValue;
        if (_SubcharsValue != null) ((ASTNode) _SubcharsValue).setParent(this);
        initialize();
    }

    /**
    * A list of all children of this node, including the <code>null</code>-valued children.
    */
    public ArrayList getAllChildren()
    {
        // The list always has four entries in a fixed order, with nulls kept, so each position
        // always names the same child.
        ArrayList list = new ArrayList();
        list.add(_Keyword);
        list.add(_NotifyValue);
        list.add(_DlmValue);
        list.add(_SubcharsValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof XmitKeywordParm)) return false;
        if (! super.equals(o)) return false;
        XmitKeywordParm other = (XmitKeywordParm) o;
        if (! _Keyword.equals(other._Keyword)) return false;
        // Each optional child matches only if both are null or both are equal. Two nodes with
        // equal keywords where only one has a notify value are unequal.
        if (_NotifyValue == null)
        {
              if (other._NotifyValue != null) return false;
        }
        else if (! _NotifyValue.equals(other._NotifyValue)) return false;
        if (_DlmValue == null)
        {
              if (other._DlmValue != null) return false;
        }
        else if (! _DlmValue.equals(other._DlmValue)) return false;
        if (_SubcharsValue == null)
        {
              if (other._SubcharsValue != null) return false;
        }
        else if (! _SubcharsValue.equals(other._SubcharsValue)) return false;
        return true;
    }

    public int hashCode()
    {
        // Each child is folded in with multiplier 31, and a null optional child counts as 0, which
        // mirrors how equals treats nulls.
        int hash = super.hashCode();
        hash = hash * 31 + _Keyword.hashCode();
        hash = hash * 31 + (_NotifyValue == null ? 0 : _NotifyValue.hashCode());
        hash = hash * 31 + (_DlmValue == null ? 0 : _DlmValue.hashCode());
        hash = hash * 31 + (_SubcharsValue == null ? 0 : _SubcharsValue.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // If preVisit returns false, neither visit, endVisit nor postVisit runs for this node.
        if (! v.preVisit(this)) return;
        // The cast means v must be a Visitor; any other IAstVisitor causes a ClassCastException.
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        // Null optional children are skipped, and endVisit runs whether or not the children were
        // visited.
        if (checkChildren)
        {
            _Keyword.accept(v);
            if (_NotifyValue != null) _NotifyValue.accept(v);
            if (_DlmValue != null) _DlmValue.accept(v);
            if (_SubcharsValue != null) _SubcharsValue.accept(v);
        }
        v.endVisit(this);
    }
}
