/*
 * Node for a value with seven optional parts: a minutes integer, parentheses, a comma, a seconds
 * integer, and NOLIMIT and MAXIMUM tokens. Any of these parts may be null. Every member checks for
 * null before using a part, so the getters may return null and callers must check. getAllChildren,
 * equals, hashCode and enter treat the parts in the same field order, and that order must be kept
 * in step when a part is added.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class TimeValue extends ASTNode implements ITimeValue {
    private IntegerLiteral _MinutesValue;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _RIGHTPAREN;
    private ASTNodeToken _COMMA;
    private IntegerLiteral _SecondsValue;
    private ASTNodeToken _NOLIMIT;
    private ASTNodeToken _MAXIMUM;

    public IntegerLiteral getMinutesValue() {
        return _MinutesValue;
    }

    public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    public ASTNodeToken getCOMMA() {
        return _COMMA;
    }

    public IntegerLiteral getSecondsValue() {
        return _SecondsValue;
    }

    public ASTNodeToken getNOLIMIT() {
        return _NOLIMIT;
    }

    public ASTNodeToken getMAXIMUM() {
        return _MAXIMUM;
    }

    /**
     * Only non-null parts get this node as parent. Absent parts are stored as null rather than as
     * placeholder nodes.
     */
    public TimeValue(IToken leftIToken, IToken rightIToken, IntegerLiteral _MinutesValue, ASTNodeToken _LEFTPAREN, ASTNodeToken _RIGHTPAREN, ASTNodeToken _COMMA, IntegerLiteral _SecondsValue, ASTNodeToken _NOLIMIT, ASTNodeToken _MAXIMUM) {
        super(leftIToken, rightIToken);

        this._MinutesValue = _MinutesValue;
        if (_MinutesValue != null) ((ASTNode)_MinutesValue).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode)_LEFTPAREN).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode)_RIGHTPAREN).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode)_COMMA).setParent(this);
        this._SecondsValue = _SecondsValue;
        if (_SecondsValue != null) ((ASTNode)_SecondsValue).setParent(this);
        this._NOLIMIT = _NOLIMIT;
        if (_NOLIMIT != null) ((ASTNode)_NOLIMIT).setParent(this);
        this._MAXIMUM = _MAXIMUM;
        if (_MAXIMUM != null) ((ASTNode)_MAXIMUM).setParent(this);
        initialize();
    }

    /**
     * Always returns seven entries in field order, with null for each absent part. A child's
     * position therefore identifies which part it is, and callers iterating the list must skip the
     * nulls.
     */
    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_MinutesValue);
        list.add(_LEFTPAREN);
        list.add(_RIGHTPAREN);
        list.add(_COMMA);
        list.add(_SecondsValue);
        list.add(_NOLIMIT);
        list.add(_MAXIMUM);
        return list;
    }

    /**
     * A null part matches only a null part in the other node. For example, a node with only
     * NOLIMIT set differs from one with only MAXIMUM set, even when both have equal super state.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof TimeValue)) return false;
        if (! super.equals(o)) return false;
        TimeValue other = (TimeValue) o;
        if (_MinutesValue == null) {if (other._MinutesValue != null) return false;}
        else if (! _MinutesValue.equals(other._MinutesValue)) return false;
        if (_LEFTPAREN == null) {if (other._LEFTPAREN != null) return false;}
        else if (! _LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_RIGHTPAREN == null) {if (other._RIGHTPAREN != null) return false;}
        else if (! _RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        if (_COMMA == null) {if (other._COMMA != null) return false;}
        else if (! _COMMA.equals(other._COMMA)) return false;
        if (_SecondsValue == null) {if (other._SecondsValue != null) return false;}
        else if (! _SecondsValue.equals(other._SecondsValue)) return false;
        if (_NOLIMIT == null) {if (other._NOLIMIT != null) return false;}
        else if (! _NOLIMIT.equals(other._NOLIMIT)) return false;
        if (_MAXIMUM == null) {if (other._MAXIMUM != null) return false;}
        else if (! _MAXIMUM.equals(other._MAXIMUM)) return false;
        return true;
    }

    /**
     * Absent parts contribute 0, but position still counts. With a super hash of 0 and only
     * MAXIMUM set with hash 7, the result is 7. If the same hash 7 sat in MinutesValue instead, it
     * would be multiplied by 31 six more times.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + (_MinutesValue == null ? 0 : _MinutesValue.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_SecondsValue == null ? 0 : _SecondsValue.hashCode());
        hash = hash * 31 + (_NOLIMIT == null ? 0 : _NOLIMIT.hashCode());
        hash = hash * 31 + (_MAXIMUM == null ? 0 : _MAXIMUM.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * Present children are visited in field order, so a visitor sees RIGHTPAREN before COMMA and
     * SecondsValue. A visitor that needs text order must not rely on this sequence. Absent parts
     * are skipped.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_MinutesValue != null) _MinutesValue.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_SecondsValue != null) _SecondsValue.accept(v);
            if (_NOLIMIT != null) _NOLIMIT.accept(v);
            if (_MAXIMUM != null) _MAXIMUM.accept(v);
        }
        v.endVisit(this);
    }
}
