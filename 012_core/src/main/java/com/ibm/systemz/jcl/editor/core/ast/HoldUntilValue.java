/*
 * Holds up to five optional children: three ASTNodeToken slots and two sub-nodes, an HourMinute
 * and a Duration. Any of them may be null, and each member checks for that: the constructor sets
 * the parent only on present children, equals and hashCode treat null as a distinct value in each
 * slot, and enter visits only the present children. The class implements IHoldUntlValue, the same
 * interface as HoldUntlValue, yet instances of the two classes never compare equal, because equals
 * requires an instance of its own class.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class HoldUntilValue extends ASTNode implements IHoldUntlValue
{
    private ASTNodeToken _SingleQuote;
    private ASTNodeToken _PLUS;
    private HourMinute _HourMinute;
    private ASTNodeToken _SingleQuote4;
    private Duration _Duration;

    public ASTNodeToken getSingleQuote() { return _SingleQuote; }
    public ASTNodeToken getPLUS() { return _PLUS; }
    public HourMinute getHourMinute() { return _HourMinute; }
    public ASTNodeToken getSingleQuote4() { return _SingleQuote4; }
    public Duration getDuration() { return _Duration; }

    public HoldUntilValue(IToken leftIToken, IToken rightIToken,
                                ASTNodeToken _SingleQuote,
                                ASTNodeToken _PLUS,
                                HourMinute _HourMinute,
                                ASTNodeToken _SingleQuote4,
                                Duration _Duration) {
        // Nothing here checks that the children form a valid combination; any mix of null and
        // non-null children is stored as given.
        super(leftIToken, rightIToken);
        this._SingleQuote = _SingleQuote;
        if (_SingleQuote != null) ((ASTNode) _SingleQuote).setParent(this);
        this._PLUS = _PLUS;
        if (_PLUS != null) ((ASTNode) _PLUS).setParent(this);
        this._HourMinute = _HourMinute;
        if (_HourMinute != null) ((ASTNode) _HourMinute).setParent(this);
        this._SingleQuote4 = _SingleQuote4;
        if (_SingleQuote4 != null) ((ASTNode) _SingleQuote4).setParent(this);
        this._Duration = _Duration;
        if (_Duration != null) ((ASTNode) _Duration).setParent(this);
        initialize();
    }

    /**
     * The list always has five slots in visiting order, with null standing for an absent child.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_SingleQuote);
        list.add(_PLUS);
        list.add(_HourMinute);
        list.add(_SingleQuote4);
        list.add(_Duration);
        return list;
    }

    /**
     * Slots are compared one by one, so a node that has a _PLUS token never equals one without it,
     * even if every other slot matches.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof HoldUntilValue)) return false;
        if (! super.equals(o)) return false;
        HoldUntilValue other = (HoldUntilValue) o;
        if (_SingleQuote == null)
        {
            if (other._SingleQuote != null) return false;
        }
        else if (!_SingleQuote.equals(other._SingleQuote)) return false;
        if (_PLUS == null)
        {
            if (other._PLUS != null) return false;
        }
        else if (!_PLUS.equals(other._PLUS)) return false;
        if (_HourMinute == null)
        {
            if (other._HourMinute != null) return false;
        }
        else if (!_HourMinute.equals(other._HourMinute)) return false;
        if (_SingleQuote4 == null)
        {
            if (other._SingleQuote4 != null) return false;
        }
        else if (!_SingleQuote4.equals(other._SingleQuote4)) return false;
        if (_Duration == null)
        {
            if (other._Duration != null) return false;
        }
        else if (!_Duration.equals(other._Duration)) return false;
        return true;
    }

    /**
     * An absent child adds 0 after the multiply, so a base hash of 1 with all five children null
     * gives 31^5 = 28629151.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + (_SingleQuote == null ? 0 : _SingleQuote.hashCode());
        hash = hash * 31 + (_PLUS == null ? 0 : _PLUS.hashCode());
        hash = hash * 31 + (_HourMinute == null ? 0 : _HourMinute.hashCode());
        hash = hash * 31 + (_SingleQuote4 == null ? 0 : _SingleQuote4.hashCode());
        hash = hash * 31 + (_Duration == null ? 0 : _Duration.hashCode());
        return hash;
    }

    /**
     * A false result from preVisit skips this node and its whole subtree, and postVisit is not
     * called.
     */
    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * Children are visited in source order only when visit returns true; endVisit still runs when
     * it returns false.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_SingleQuote != null) _SingleQuote.accept(v);
            if (_PLUS != null) _PLUS.accept(v);
            if (_HourMinute != null) _HourMinute.accept(v);
            if (_SingleQuote4 != null) _SingleQuote4.accept(v);
            if (_Duration != null) _Duration.accept(v);
        }
        v.endVisit(this);
    }
}
