/*
 * Holds a parsed value made of five children: a normal disposition value, parenthesis tokens, a
 * comma token and an abnormal disposition value, any of which may be null. The constructor links
 * each non-null child to this node through setParent and then calls initialize. getAllChildren,
 * equals, hashCode and enter all walk the children in the same fixed order, so a new child has to
 * be added to each of them in the same position.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class OutdispValue extends ASTNode implements IOutdispValue {
    /**
     * Any of these slots may be null when the matching part was not parsed, and every member below
     * checks for null before using a child.
     */
    private IOutdispDispValue _NormalDispValue;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _RIGHTPAREN;
    private ASTNodeToken _COMMA;
    private IOutdispDispValue _AbnormalDispValue;

    /**
     * Getter of the child _NormalDispValue
     */
    public IOutdispDispValue getNormalDispValue() {
        return _NormalDispValue;
    }

    /**
     * Getter of the child _LEFTPAREN
     */
    public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    /**
     * Getter of the child _RIGHTPAREN
     */
    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    /**
     * Getter of the child _COMMA
     */
    public ASTNodeToken getCOMMA() {
        return _COMMA;
    }

    /**
     * Getter of the child _AbnormalDispValue
     */
    public IOutdispDispValue getAbnormalDispValue() {
        return _AbnormalDispValue;
    }

    public OutdispValue(IToken leftIToken, IToken rightIToken,
                        IOutdispDispValue _NormalDispValue,
                        ASTNodeToken _LEFTPAREN,
                        ASTNodeToken _RIGHTPAREN,
                        ASTNodeToken _COMMA,
                        IOutdispDispValue _AbnormalDispValue) {
        super(leftIToken, rightIToken);
        this._NormalDispValue = _NormalDispValue;
        // Only present children are cast and linked back to this node; the null check keeps a
        // missing part from throwing.
        if (_NormalDispValue != null) ((ASTNode) _NormalDispValue).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._AbnormalDispValue = _AbnormalDispValue;
        if (_AbnormalDispValue != null) ((ASTNode) _AbnormalDispValue).setParent(this);
        // Runs after every field is set and linked, so an override of initialize sees the complete
        // node.
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public java.util.ArrayList getAllChildren() {
        // Always returns five entries in declaration order, with null for an absent child, so
        // positions in the list stay fixed.
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(_NormalDispValue);
        list.add(_LEFTPAREN);
        list.add(_RIGHTPAREN);
        list.add(_COMMA);
        list.add(_AbnormalDispValue);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OutdispValue)) return false;
        // Superclass state must match first; after that, each child pair is compared in order, and
        // null matches only null.
        if (!super.equals(o)) return false;
        OutdispValue other = (OutdispValue) o;
        if (_NormalDispValue == null) {
            if (other._NormalDispValue != null) return false;
        }
        else if (!_NormalDispValue.equals(other._NormalDispValue)) return false;
        if (_LEFTPAREN == null) {
            if (other._LEFTPAREN != null) return false;
        }
        else if (!_LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_RIGHTPAREN == null) {
            if (other._RIGHTPAREN != null) return false;
        }
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        if (_COMMA == null) {
            if (other._COMMA != null) return false;
        }
        else if (!_COMMA.equals(other._COMMA)) return false;
        if (_AbnormalDispValue == null) {
            if (other._AbnormalDispValue != null) return false;
        }
        else if (!_AbnormalDispValue.equals(other._AbnormalDispValue)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Each child is folded in with a multiplier of 31 and null counts as 0. For example, if
        // super.hashCode() is 1 and all five children are null, the result is 31^5 = 28629151.
        // Larger results wrap in int arithmetic.
        hash = hash * 31 + (_NormalDispValue == null ? 0 : _NormalDispValue.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_AbnormalDispValue == null ? 0 : _AbnormalDispValue.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // A false preVisit skips this node entirely, including postVisit. The cast means v must
        // also be a Visitor, or a ClassCastException is thrown.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        // Children are visited only when visit returns true, in the same order as getAllChildren,
        // and null children are skipped; endVisit runs either way.
        if (checkChildren) {
            if (_NormalDispValue != null) _NormalDispValue.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_AbnormalDispValue != null) _AbnormalDispValue.accept(v);
        }
        v.endVisit(this);
    }
}
