/*
 * Represents a duration as one syntax node built from an optional hour-minute part, a required
 * comma, and optional month-day-year and year-day parts. The constructor links each present child
 * to this node. equals, hashCode, getAllChildren and enter all handle the four fields in that same
 * order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class Duration extends ASTNode implements IDuration {
    private HourMinute _HourMinute;
    private ASTNodeToken _COMMA;
    private MonthDayYear _MonthDayYear;
    private YearDay _YearDay;

    public HourMinute getHourMinute() { return _HourMinute; }
    public ASTNodeToken getCOMMA() { return _COMMA; }
    public MonthDayYear getMonthDayYear() { return _MonthDayYear; }
    public YearDay getYearDay() { return _YearDay; }

    public Duration(IToken leftIToken, IToken rightIToken,
                    HourMinute _HourMinute,
                    ASTNodeToken _COMMA,
                    MonthDayYear _MonthDayYear,
                    YearDay _YearDay) {
        super(leftIToken, rightIToken);

        this._HourMinute = _HourMinute;
        if (_HourMinute != null) ((ASTNode) _HourMinute).setParent(this);
        // Unlike the other three parts, the comma is linked without a null check, and equals,
        // hashCode and enter also dereference it. A null comma therefore throws
        // NullPointerException here and in those methods.
        this._COMMA = _COMMA;
        ((ASTNode) _COMMA).setParent(this);
        this._MonthDayYear = _MonthDayYear;
        if (_MonthDayYear != null) ((ASTNode) _MonthDayYear).setParent(this);
        this._YearDay = _YearDay;
        if (_YearDay != null) ((ASTNode) _YearDay).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public java.util.ArrayList getAllChildren() {
        // The list always has four entries, with null in the place of each absent optional part.
        ArrayList list = new ArrayList();
        list.add(_HourMinute);
        list.add(_COMMA);
        list.add(_MonthDayYear);
        list.add(_YearDay);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof Duration)) return false;
        if (! super.equals(o)) return false;
        Duration other = (Duration) o;
        if (_HourMinute == null) {
            if (other._HourMinute != null) return false;
        }
        else if (! _HourMinute.equals(other._HourMinute)) return false;
        if (! _COMMA.equals(other._COMMA)) return false;
        if (_MonthDayYear == null) {
            if (other._MonthDayYear != null) return false;
        }
        else if (! _MonthDayYear.equals(other._MonthDayYear)) return false;
        if (_YearDay == null) {
            if (other._YearDay != null) return false;
        }
        else if (! _YearDay.equals(other._YearDay)) return false;
        return true;
    }

    public int hashCode() {
        // For example, with superclass hash h, a comma hashing to c and the other three parts
        // null, the result is h*31^4 + c*31^2, wrapping on int overflow.
        int hash = super.hashCode();
        hash = hash * 31 + (_HourMinute == null ? 0 : _HourMinute.hashCode());
        hash = hash * 31 + _COMMA.hashCode();
        hash = hash * 31 + (_MonthDayYear == null ? 0 : _MonthDayYear.hashCode());
        hash = hash * 31 + (_YearDay == null ? 0 : _YearDay.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        this.enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // Children are visited only when visit returns true: the comma always, the others only
        // when present. endVisit follows either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_HourMinute != null) _HourMinute.accept(v);
            _COMMA.accept(v);
            if (_MonthDayYear != null) _MonthDayYear.accept(v);
            if (_YearDay != null) _YearDay.accept(v);
        }
        v.endVisit(this);
    }

}
