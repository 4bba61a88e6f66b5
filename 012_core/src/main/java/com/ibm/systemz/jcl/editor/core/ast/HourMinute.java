/*
 * Holds two integer-literal nodes separated by one token, and all three are required. The
 * constructor, equals, hashCode and enter use each child without a null check, so a null child
 * raises a NullPointerException at construction.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class HourMinute extends ASTNode implements IHourMinute
{
    private IntegerLiteral _IntegerLiteral;
    private ASTNodeToken _COLON;
    private IntegerLiteral _IntegerLiteral3;

    public IntegerLiteral getIntegerLiteral() { return _IntegerLiteral; }
    public ASTNodeToken getCOLON() { return _COLON; }
    public IntegerLiteral getIntegerLiteral3() { return _IntegerLiteral3; }

    public HourMinute(IToken leftIToken, IToken rightIToken,
                                IntegerLiteral _IntegerLiteral,
                                ASTNodeToken _COLON,
                                IntegerLiteral _IntegerLiteral3) {
        super(leftIToken, rightIToken);
        this._IntegerLiteral = _IntegerLiteral;
        ((ASTNode) _IntegerLiteral).setParent(this);
        this._COLON = _COLON;
        ((ASTNode) _COLON).setParent(this);
        this._IntegerLiteral3 = _IntegerLiteral3;
        ((ASTNode) _IntegerLiteral3).setParent(this);
        initialize();
    }

    /**
     * Returns three entries: the first literal, the separator and the second literal, in the order
     * that enter visits them.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_IntegerLiteral);
        list.add(_COLON);
        list.add(_IntegerLiteral3);
        return list;
    }

    /**
     * The two integer nodes are compared by position, so swapping them makes two nodes unequal
     * unless their values match.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof HourMinute)) return false;
        if (! super.equals(o)) return false;
        HourMinute other = (HourMinute) o;
        if (! _IntegerLiteral.equals(other._IntegerLiteral)) return false;
        if (! _COLON.equals(other._COLON)) return false;
        if (! _IntegerLiteral3.equals(other._IntegerLiteral3)) return false;
        return true;
    }

    /**
     * For example, a base hash of 1 with child hashes 2, 3 and 4 yields 31810; int overflow wraps
     * silently.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _IntegerLiteral.hashCode();
        hash = hash * 31 + _COLON.hashCode();
        hash = hash * 31 + _IntegerLiteral3.hashCode();
        return hash;
    }

    /**
     * Stops at once when preVisit returns false; otherwise enter and postVisit run.
     */
    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * A false result from visit skips all three children, but endVisit still runs.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _IntegerLiteral.accept(v);
            _COLON.accept(v);
            _IntegerLiteral3.accept(v);
        }
        v.endVisit(this);
    }
}
