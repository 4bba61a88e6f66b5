/*
 * Holds one parsed condition made of up to six optional pieces: a step qualifier, an ABEND token,
 * a true/false node, an ABENDCC token, an abend code value and a RUN token, any of which may be
 * null. The constructor stores each piece and makes this node its parent. getAllChildren and enter
 * walk the pieces in one fixed order, and equals and hashCode compare them field by field, so two
 * nodes match only when they hold the same pieces in the same places.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ConditionNameValueCondition extends ASTNode implements IConditionNameValueCondition {
	private OptionalStepQualifier _OptionalStepQualifier;
	private ASTNodeToken _ABEND;
	private TrueFalse _TrueFalse;
	private ASTNodeToken _ABENDCC;
	private IAbendConditionCodeValue _AbendConditionCodeValue;
	private ASTNodeToken _RUN;

	public OptionalStepQualifier getOptionalStepQualifier() {
		return _OptionalStepQualifier;
	}

	public ASTNodeToken getABEND() {
		return _ABEND;
	}

	public TrueFalse getTrueFalse() {
		return _TrueFalse;
	}

	public ASTNodeToken getABENDCC() {
		return _ABENDCC;
	}

	public IAbendConditionCodeValue getAbendConditionCodeValue() {
		return _AbendConditionCodeValue;
	}

	public ASTNodeToken getRUN() {
		return _RUN;
	}

	public ConditionNameValueCondition(IToken leftIToken, IToken rightIToken, OptionalStepQualifier _OptionalStepQualifier,
			ASTNodeToken _ABEND, TrueFalse _TrueFalse, ASTNodeToken _ABENDCC,
			IAbendConditionCodeValue _AbendConditionCodeValue, ASTNodeToken _RUN) {
		// Parents are set only on non-null pieces, and all of them are linked before initialize()
		// runs at the end.
		super(leftIToken, rightIToken);

		this._OptionalStepQualifier = _OptionalStepQualifier;
		if (_OptionalStepQualifier != null)
			((ASTNode) _OptionalStepQualifier).setParent(this);
		this._ABEND = _ABEND;
		if (_ABEND != null)
			((ASTNode) _ABEND).setParent(this);
		this._TrueFalse = _TrueFalse;
		if (_TrueFalse != null)
			((ASTNode) _TrueFalse).setParent(this);
		this._ABENDCC = _ABENDCC;
		if (_ABENDCC != null)
			((ASTNode) _ABENDCC).setParent(this);
		this._AbendConditionCodeValue = _AbendConditionCodeValue;
		if (_AbendConditionCodeValue != null)
			((ASTNode) _AbendConditionCodeValue).setParent(this);
		this._RUN = _RUN;
		if (_RUN != null)
			((ASTNode) _RUN).setParent(this);
		initialize();
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		// The list always has six entries in declaration order, with null standing for an absent
		// piece, so callers can find a piece by position but must skip nulls.
		ArrayList list = new ArrayList();
		list.add(_OptionalStepQualifier);
		list.add(_ABEND);
		list.add(_TrueFalse);
		list.add(_ABENDCC);
		list.add(_AbendConditionCodeValue);
		list.add(_RUN);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ConditionNameValueCondition))
			return false;
		if (!super.equals(o))
			return false;
		ConditionNameValueCondition other = (ConditionNameValueCondition) o;
		// Each field check treats two nulls as equal and a null against a non-null as unequal, so
		// an absent piece only matches an absent piece.
		if (_OptionalStepQualifier == null) {
			if (other._OptionalStepQualifier != null)
				return false;
		} else if (!_OptionalStepQualifier.equals(other._OptionalStepQualifier))
			return false;
		if (_ABEND == null) {
			if (other._ABEND != null)
				return false;
		} else if (!_ABEND.equals(other._ABEND))
			return false;
		if (_TrueFalse == null) {
			if (other._TrueFalse != null)
				return false;
		} else if (!_TrueFalse.equals(other._TrueFalse))
			return false;
		if (_ABENDCC == null) {
			if (other._ABENDCC != null)
				return false;
		} else if (!_ABENDCC.equals(other._ABENDCC))
			return false;
		if (_AbendConditionCodeValue == null) {
			if (other._AbendConditionCodeValue != null)
				return false;
		} else if (!_AbendConditionCodeValue.equals(other._AbendConditionCodeValue))
			return false;
		if (_RUN == null) {
			if (other._RUN != null)
				return false;
		} else if (!_RUN.equals(other._RUN))
			return false;
		return true;
	}

	public int hashCode() {
		// Folds the fields in order with multiplier 31 in int arithmetic that wraps on overflow,
		// and an absent piece adds 0. For example, with only RUN present, super hash h and RUN
		// hash r, the result is h*31^6 + r.
		int hash = super.hashCode();
		hash = hash * 31 + (_OptionalStepQualifier == null ? 0 : _OptionalStepQualifier.hashCode());
		hash = hash * 31 + (_ABEND == null ? 0 : _ABEND.hashCode());
		hash = hash * 31 + (_TrueFalse == null ? 0 : _TrueFalse.hashCode());
		hash = hash * 31 + (_ABENDCC == null ? 0 : _ABENDCC.hashCode());
		hash = hash * 31 + (_AbendConditionCodeValue == null ? 0 : _AbendConditionCodeValue.hashCode());
		hash = hash * 31 + (_RUN == null ? 0 : _RUN.hashCode());
		return hash;
	}

	public void accept(IAstVisitor v) {
		// If preVisit returns false the whole subtree is skipped, including endVisit and
		// postVisit.
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	public void enter(Visitor v) {
		// When visit returns false the children are skipped but endVisit still runs; otherwise
		// present children are visited in the same order as getAllChildren.
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			if (_OptionalStepQualifier != null)
				_OptionalStepQualifier.accept(v);
			if (_ABEND != null)
				_ABEND.accept(v);
			if (_TrueFalse != null)
				_TrueFalse.accept(v);
			if (_ABENDCC != null)
				_ABENDCC.accept(v);
			if (_AbendConditionCodeValue != null)
				_AbendConditionCodeValue.accept(v);
			if (_RUN != null)
				_RUN.accept(v);
		}
		v.endVisit(this);
	}

}
