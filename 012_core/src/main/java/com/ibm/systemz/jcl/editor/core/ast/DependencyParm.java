/*
 * Represents one dependency parameter as a syntax-tree node with seven slots: the WHEN, ACTION and
 * OTHERWISE tokens with their value nodes, plus an EQUAL token. Only _EQUAL is handled as
 * mandatory, and every other slot may be null. The constructor stores the children, links them to
 * this node as their parent, and then calls initialize. getAllChildren, equals, hashCode and enter
 * all follow the same field order, and traversal starts at accept, which consults preVisit before
 * enter visits the children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class DependencyParm extends ASTNode implements IDependencyParm {
    private ASTNodeToken _WHEN;
    private ASTNodeToken _EQUAL;
    private WhenValue _WhenValue;
    private ASTNodeToken _ACTION;
    private ActionValue _ActionValue;
    private ASTNodeToken _OTHERWISE;
    private OtherwiseValue _OtherwiseValue;

    public ASTNodeToken getWHEN() { return _WHEN; }
    public ASTNodeToken getEQUAL() { return _EQUAL; }
    public WhenValue getWhenValue() { return _WhenValue; }
    public ASTNodeToken getACTION() { return _ACTION; }
    public ActionValue getActionValue() { return _ActionValue; }
    public ASTNodeToken getOTHERWISE() { return _OTHERWISE; }
    public OtherwiseValue getOtherwiseValue() { return _OtherwiseValue; }

    public DependencyParm(IToken leftIToken, IToken rightIToken,
                          ASTNodeToken _WHEN,
                          ASTNodeToken _EQUAL,
                          WhenValue _WhenValue,
                          ASTNodeToken _ACTION,
                          ActionValue _ActionValue,
                          ASTNodeToken _OTHERWISE,
                          OtherwiseValue _OtherwiseValue) {
        super(leftIToken, rightIToken);


        this._WHEN = _WHEN;
        if (_WHEN != null) ((ASTNode) _WHEN).setParent(this);
        this._EQUAL = _EQUAL;
        ((ASTNode) _EQUAL).setParent(this);
        this._WhenValue = _WhenValue;
        if (_WhenValue != null) ((ASTNode) _WhenValue).setParent(this);
        this._ACTION = _ACTION;
        if (_ACTION != null) ((ASTNode) _ACTION).setParent(this);
        this._ActionValue = _ActionValue;
        if (_ActionValue != null) ((ASTNode) _ActionValue).setParent(this);
        this._OTHERWISE = _OTHERWISE;
        if (_OTHERWISE != null) ((ASTNode) _OTHERWISE).setParent(this);
        this._OtherwiseValue = _OtherwiseValue;
        if (_OtherwiseValue != null) ((ASTNode) _OtherwiseValue).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the nulls.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        // Seven entries in fixed order, nulls included, so index 1 is always _EQUAL.
        list.add(_WHEN);
        list.add(_EQUAL);
        list.add(_WhenValue);
        list.add(_ACTION);
        list.add(_ActionValue);
        list.add(_OTHERWISE);
        list.add(_OtherwiseValue);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DependencyParm)) return false;
        if (!super.equals(o)) return false;
        DependencyParm other = (DependencyParm) o;
        if (_WHEN == null) {
            if (other._WHEN != null) return false;
        }
        else if (!_WHEN.equals(other._WHEN))
            return false;
        // _EQUAL is compared directly because a constructed node always has one; the other slots
        // use the null-safe pattern, where two nulls match.
        if (!_EQUAL.equals(other._EQUAL))
            return false;
        if (_WhenValue == null) {
            if (other._WhenValue != null) return false;
        }
        else if (!_WhenValue.equals(other._WhenValue))
            return false;
        if (_ACTION == null) {
            if (other._ACTION != null) return false;
        }
        else if (!_ACTION.equals(other._ACTION))
            return false;
        if (_ActionValue == null) {
            if (other._ActionValue != null) return false;
        }
        else if (!_ActionValue.equals(other._ActionValue))
            return false;
        if (_OTHERWISE == null) {
            if (other._OTHERWISE != null) return false;
        }
        else if (!_OTHERWISE.equals(other._OTHERWISE))
            return false;
        if (_OtherwiseValue == null) {
            if (other._OtherwiseValue != null) return false;
        }
        else if (!_OtherwiseValue.equals(other._OtherwiseValue))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Each absent optional slot adds 0 before the next multiplication by 31. With only _EQUAL
        // present, the result is h*31^7 + e*31^5, wrapping on int overflow, where h is the base
        // hash and e is _EQUAL's hash.
        hash = hash * 31 + (_WHEN == null ? 0 : _WHEN.hashCode());
        hash = hash * 31 + _EQUAL.hashCode();
        hash = hash * 31 + (_WhenValue == null ? 0 : _WhenValue.hashCode());
        hash = hash * 31 + (_ACTION == null ? 0 : _ACTION.hashCode());
        hash = hash * 31 + (_ActionValue == null ? 0 : _ActionValue.hashCode());
        hash = hash * 31 + (_OTHERWISE == null ? 0 : _OTHERWISE.hashCode());
        hash = hash * 31 + (_OtherwiseValue == null ? 0 : _OtherwiseValue.hashCode());
        return hash;
    }


    public void accept(IAstVisitor v) {
        // Returning false from preVisit skips visit, endVisit and postVisit for this node and all
        // of its children.
        if (!v.preVisit(this)) return;
        enter((Visitor)v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // When visit returns true, children are visited in field order: _EQUAL always, and the
        // rest only when present. endVisit follows whether or not the children were visited.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_WHEN != null) _WHEN.accept(v);
            _EQUAL.accept(v);
            if (_WhenValue != null) _WhenValue.accept(v);
            if (_ACTION != null) _ACTION.accept(v);
            if (_ActionValue != null) _ActionValue.accept(v);
            if (_OTHERWISE != null) _OTHERWISE.accept(v);
            if (_OtherwiseValue != null) _OtherwiseValue.accept(v);
        }
        v.endVisit(this);
    }
}
