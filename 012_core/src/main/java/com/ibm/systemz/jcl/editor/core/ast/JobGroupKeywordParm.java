/*
 * Represents one keyword parameter of a job group statement as a syntax-tree node: a required
 * keyword token plus eleven optional value parts. The constructor accepts null for any of the
 * optional parts, stores each part, makes this node its parent, and then calls initialize().
 * getAllChildren, equals, enter and hashCode all walk the same twelve fields in the same
 * declaration order, so a field that is added or reordered has to be changed in all four places
 * together. There are no setters, so the children never change after construction.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobGroupKeywordParm extends ASTNode implements
		IJobGroupKeywordParm {
	/**
	 * Only this part is required: the constructor, equals, enter and hashCode all dereference it
	 * without a null check, so a null keyword throws NullPointerException.
	 */
	private ASTNodeToken _Keyword;
	private ASTNodeToken _GroupValue;
	private ASTNodeToken _EQUAL;
	private IJclAlphanumericValue _JclAlphanumericValue;
	private ASTNodeToken _PasswordValue;
	private ASTNodeToken _SecLabelValue;
	private ASTNodeToken _SCAN;
	private ASTNodeToken _HoldValue;
	private ICondition _Condition;
	private OnErrorValue _OnErrorValue;
	private ISYSAFFValue _SYSAFFValue;
	private SystemValue _SystemValue;

	public ASTNodeToken getKeyword() {
		return _Keyword;
	}

	public ASTNodeToken getGroupValue() {
		return _GroupValue;
	}

	public ASTNodeToken getEQUAL() {
		return _EQUAL;
	}

	public IJclAlphanumericValue getJclAlphanumericValue() {
		return _JclAlphanumericValue;
	}

	public ASTNodeToken getPasswordValue() {
		return _PasswordValue;
	}

	public ASTNodeToken getSecLabelValue() {
		return _SecLabelValue;
	}

	public ASTNodeToken getSCAN() {
		return _SCAN;
	}

	public ASTNodeToken getHoldValue() {
		return _HoldValue;
	}

	public ICondition getCondition() {
		return _Condition;
	}

	public OnErrorValue getOnErrorValue() {
		return _OnErrorValue;
	}

	public ISYSAFFValue getSYSAFFValue() {
		return _SYSAFFValue;
	}

	public SystemValue getSystemValue() {
		return _SystemValue;
	}

	/**
	 * leftIToken and rightIToken go straight to the ASTNode constructor; every other argument
	 * except _Keyword may be null to mark an absent part.
	 */
	public JobGroupKeywordParm(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _Keyword, ASTNodeToken _GroupValue,
			ASTNodeToken _EQUAL, IJclAlphanumericValue _JclAlphanumericValue,
			ASTNodeToken _PasswordValue, ASTNodeToken _SecLabelValue,
			ASTNodeToken _SCAN, ASTNodeToken _HoldValue,
			ICondition _Condition, OnErrorValue _OnErrorValue,
			ISYSAFFValue _SYSAFFValue, SystemValue _SystemValue) {
		super(leftIToken, rightIToken);

		// Each child is cast to ASTNode so its parent can be set, so every non-null argument must
		// be an ASTNode at runtime or the cast throws ClassCastException.
		this._Keyword = _Keyword;
		((ASTNode) _Keyword).setParent(this);
		this._GroupValue = _GroupValue;
		if (_GroupValue != null)
			((ASTNode) _GroupValue).setParent(this);
		this._EQUAL = _EQUAL;
		if (_EQUAL != null)
			((ASTNode) _EQUAL).setParent(this);
		this._JclAlphanumericValue = _JclAlphanumericValue;
		if (_JclAlphanumericValue != null)
			((ASTNode) _JclAlphanumericValue).setParent(this);
		this._PasswordValue = _PasswordValue;
		if (_PasswordValue != null)
			((ASTNode) _PasswordValue).setParent(this);
		this._SecLabelValue = _SecLabelValue;
		if (_SecLabelValue != null)
			((ASTNode) _SecLabelValue).setParent(this);
		this._SCAN = _SCAN;
		if (_SCAN != null)
			((ASTNode) _SCAN).setParent(this);
		this._HoldValue = _HoldValue;
		if (_HoldValue != null)
			((ASTNode) _HoldValue).setParent(this);
		this._Condition = _Condition;
		if (_Condition != null)
			((ASTNode) _Condition).setParent(this);
		this._OnErrorValue = _OnErrorValue;
		if (_OnErrorValue != null)
			((ASTNode) _OnErrorValue).setParent(this);
		this._SYSAFFValue = _SYSAFFValue;
		if (_SYSAFFValue != null)
			((ASTNode) _SYSAFFValue).setParent(this);
		this._SystemValue = _SystemValue;
		if (_SystemValue != null)
			((ASTNode) _SystemValue).setParent(this);
		// Runs only after all twelve fields and their parent links are in place.
		initialize();
	}

	/**
	 * A list of all of the children of this node, including the null ones.
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		// The list always has twelve entries in field order, with null where a part is absent, so
		// callers can find a part by its index (keyword at 0, system value at 11).
		ArrayList list = new ArrayList();
		list.add(_Keyword);
		list.add(_GroupValue);
		list.add(_EQUAL);
		list.add(_JclAlphanumericValue);
		list.add(_PasswordValue);
		list.add(_SecLabelValue);
		list.add(_SCAN);
		list.add(_HoldValue);
		list.add(_Condition);
		list.add(_OnErrorValue);
		list.add(_SYSAFFValue);
		list.add(_SystemValue);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this) // optimize the easy case
			return true;
		if (!(o instanceof JobGroupKeywordParm))
			return false;
		if (!super.equals(o))
			return false;
		JobGroupKeywordParm other = (JobGroupKeywordParm) o;
		if (!(_Keyword.equals(other._Keyword)))
			return false;
		// Each optional part matches when both sides are null, or when this side's equals accepts
		// the other side's value; one null and one non-null makes the nodes unequal.
		if (_GroupValue == null) {
			if (other._GroupValue != null)
				return false;
		} else if (!_GroupValue.equals(other._GroupValue))
			return false;
		if (_EQUAL == null) {
			if (other._EQUAL != null)
				return false;
		} else if (!_EQUAL.equals(other._EQUAL))
			return false;
		if (_JclAlphanumericValue == null) {
			if (other._JclAlphanumericValue != null)
				return false;
		} else if (!_JclAlphanumericValue
				.equals(other._JclAlphanumericValue))
			return false;
		if (_PasswordValue == null) {
			if (other._PasswordValue != null)
				return false;
		} else if (!_PasswordValue.equals(other._PasswordValue))
			return false;
		if (_SecLabelValue == null) {
			if (other._SecLabelValue != null)
				return false;
		} else if (!_SecLabelValue.equals(other._SecLabelValue))
			return false;
		if (_SCAN == null) {
			if (other._SCAN != null)
				return false;
		} else if (!_SCAN.equals(other._SCAN))
			return false;
		if (_HoldValue == null) {
			if (other._HoldValue != null)
				return false;
		} else if (!_HoldValue.equals(other._HoldValue))
			return false;
		if (_Condition == null) {
			if (other._Condition != null)
				return false;
		} else if (!_Condition.equals(other._Condition))
			return false;
		if (_OnErrorValue == null) {
			if (other._OnErrorValue != null)
				return false;
		} else if (!_OnErrorValue.equals(other._OnErrorValue))
			return false;
		if (_SYSAFFValue == null) {
			if (other._SYSAFFValue != null)
				return false;
		} else if (!_SYSAFFValue.equals(other._SYSAFFValue))
			return false;
		if (_SystemValue == null) {
			if (other._SystemValue != null)
				return false;
		} else if (!_SystemValue.equals(other._SystemValue))
			return false;
		return true;
	}

	/**
	 * Walk the tree of this AST.
	 */
	public void accept(IAstVisitor v) {
		// If preVisit returns false, the whole node is skipped: visit, endVisit and postVisit are
		// not called for it or for any of its children.
		if (!v.preVisit(this))
			return;
		// The cast requires the visitor to be this package's Visitor; any other IAstVisitor throws
		// ClassCastException here.
		enter((Visitor) v);
		v.postVisit(this);
	}

	public void enter(Visitor v) {
		// The result of visit decides whether the children are walked, but endVisit is called
		// either way, so visit and endVisit stay paired even when the subtree is pruned.
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			// Children are visited in field order and absent ones are skipped; a node holding only
			// a keyword and a hold value shows the visitor the keyword, then the hold value.
			_Keyword.accept(v);
			if (_GroupValue != null)
				_GroupValue.accept(v);
			if (_EQUAL != null)
				_EQUAL.accept(v);
			if (_JclAlphanumericValue != null)
				_JclAlphanumericValue.accept(v);
			if (_PasswordValue != null)
				_PasswordValue.accept(v);
			if (_SecLabelValue != null)
				_SecLabelValue.accept(v);
			if (_SCAN != null)
				_SCAN.accept(v);
			if (_HoldValue != null)
				_HoldValue.accept(v);
			if (_Condition != null)
				_Condition.accept(v);
			if (_OnErrorValue != null)
				_OnErrorValue.accept(v);
			if (_SYSAFFValue != null)
				_SYSAFFValue.accept(v);
			if (_SystemValue != null)
				_SystemValue.accept(v);
		}
		v.endVisit(this);
	}

	@Override
	public int hashCode() {
		// Each field is folded in as hash*31 plus its hash, with 0 for a null field, so nodes that
		// are equal hash alike. With super hash h, keyword hash k and all optional parts null, the
		// result is h*31^12 + k*31^11, wrapped to int.
		int hash = super.hashCode();
		hash = hash * 31 + _Keyword.hashCode();
		hash = hash * 31 + (_GroupValue == null ? 0 : _GroupValue.hashCode());
		hash = hash * 31 + (_EQUAL == null ? 0 : _EQUAL.hashCode());
		hash = hash * 31
				+ (_JclAlphanumericValue == null ? 0 : _JclAlphanumericValue
						.hashCode());
		hash = hash * 31
				+ (_PasswordValue == null ? 0 : _PasswordValue.hashCode());
		hash = hash * 31
				+ (_SecLabelValue == null ? 0 : _SecLabelValue.hashCode());
		hash = hash * 31 + (_SCAN == null ? 0 : _SCAN.hashCode());
		hash = hash * 31 + (_HoldValue == null ? 0 : _HoldValue.hashCode());
		hash = hash * 31 + (_Condition == null ? 0 : _Condition.hashCode());
		hash = hash * 31
				+ (_OnErrorValue == null ? 0 : _OnErrorValue.hashCode());
		hash = hash * 31
				+ (_SYSAFFValue == null ? 0 : _SYSAFFValue.hashCode());
		hash = hash * 31 + (_SystemValue == null ? 0 : _SystemValue.hashCode());
		return hash;
	}

}
