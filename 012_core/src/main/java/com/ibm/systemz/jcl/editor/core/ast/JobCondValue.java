/*
 * Represents a job-level COND value as a tree node with four optional parts: a single
 * condition-code and operator pair, a left parenthesis, a list of such pairs, and a right
 * parenthesis. None of the parts is required, and the code does not enforce which combination
 * appears, so each method null-checks every part. Present parts are parented to this node in the
 * constructor. Equality, hashing, child listing and visiting all use the order pair, left
 * parenthesis, list, right parenthesis.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobCondValue extends ASTNode implements IJobCondValue {
    private CondCodeOperatorPair _CondCodeOperatorPair;
    private ASTNodeToken _LEFTPAREN;
    private CondCodeOperatorPairList _JobCondCodeOperatorPairList;
    private ASTNodeToken _RIGHTPAREN;

    public CondCodeOperatorPair getCondCodeOperatorPair() {
        return _CondCodeOperatorPair;
    }

    public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    public CondCodeOperatorPairList getJobCondCodeOperatorPairList() {
        return _JobCondCodeOperatorPairList;
    }

    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    public JobCondValue(IToken leftIToken, IToken rightIToken,
                     CondCodeOperatorPair _CondCodeOperatorPair,
                     ASTNodeToken _LEFTPAREN,
                     CondCodeOperatorPairList _JobCondCodeOperatorPairList,
                     ASTNodeToken _RIGHTPAREN) {
        // Every part is null-checked before being parented, so this constructor accepts any
        // combination of absent parts.
        super(leftIToken, rightIToken);

        this._CondCodeOperatorPair = _CondCodeOperatorPair;
        if (_CondCodeOperatorPair != null) ((ASTNode) _CondCodeOperatorPair).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._JobCondCodeOperatorPairList = _JobCondCodeOperatorPairList;
        if (_JobCondCodeOperatorPairList != null) ((ASTNode) _JobCondCodeOperatorPairList).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        // Null slots are kept, giving a four-entry list whose positions never shift; the pair
        // list, for instance, is always at index 2.
        list.add(_CondCodeOperatorPair);
        list.add(_LEFTPAREN);
        list.add(_JobCondCodeOperatorPairList);
        list.add(_RIGHTPAREN);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof JobCondValue))
            return false;
        if (!super.equals(o))
            return false;
        JobCondValue other = (JobCondValue) o;
        // A part equals its counterpart only when both are null or its equals returns true. Any
        // mismatch ends the comparison with false.
        if (_CondCodeOperatorPair == null) {
			if (other._CondCodeOperatorPair != null) {
				return false;
			}
		} else if (!_CondCodeOperatorPair.equals(other._CondCodeOperatorPair)) {
			return false;
		}
        if (_LEFTPAREN == null) {
			if (other._LEFTPAREN != null) {
				return false;
			}
		} else if (!_LEFTPAREN.equals(other._LEFTPAREN)) {
			return false;
		}
        if (_JobCondCodeOperatorPairList == null) {
			if (other._JobCondCodeOperatorPairList != null) {
				return false;
			}
		} else if (!_JobCondCodeOperatorPairList.equals(other._JobCondCodeOperatorPairList)) {
			return false;
		}
        if (_RIGHTPAREN == null) {
			if (other._RIGHTPAREN != null) {
				return false;
			}
		} else if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) {
			return false;
		}
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Absent parts contribute 0. With base hash h and only the list present with hash q, the
        // result is h*31^4 + q*31 in int arithmetic that wraps on overflow.
        hash = hash * 31 + (_CondCodeOperatorPair == null ? 0 : _CondCodeOperatorPair.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_JobCondCodeOperatorPairList == null ? 0 : _JobCondCodeOperatorPairList.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // A false preVisit skips visit, the children, endVisit and postVisit.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // Children are walked only when visit returns true, in source order, with endVisit called
        // either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_CondCodeOperatorPair != null) _CondCodeOperatorPair.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_JobCondCodeOperatorPairList != null) _JobCondCodeOperatorPairList.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
}
