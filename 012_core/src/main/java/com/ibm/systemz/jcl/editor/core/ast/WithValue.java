/*
 * Syntax tree node holding five optional children: a _SingleQuote token, a PLUS token, an
 * HourMinute node, a _SingleQuote4 token and a Duration node. The constructor attaches each
 * present child to this node. The child list, equality, hashing and visitor traversal walk those
 * five fields in the same fixed order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class WithValue extends ASTNode implements IWithValue {
	private ASTNodeToken _SingleQuote;
	private ASTNodeToken _PLUS;
	private HourMinute _HourMinute;
	private ASTNodeToken _SingleQuote4;
	private Duration _Duration;

	public ASTNodeToken getSingleQuote() {
		return _SingleQuote;
	}

	public ASTNodeToken getPLUS() {
		return _PLUS;
	}

	public HourMinute getHourMinute() {
		return _HourMinute;
	}

	public ASTNodeToken getSingleQuote4() {
		return _SingleQuote4;
	}

	public Duration getDuration() {
		return _Duration;
	}

	/**
	 * Any argument may be null. Present children are reparented, and initialize runs last, after
	 * all five fields are assigned.
	 */
	public WithValue(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _SingleQuote, ASTNodeToken _PLUS,
			HourMinute _HourMinute, ASTNodeToken _SingleQuote4,
			Duration _Duration) {
		super(leftIToken, rightIToken);
		this._SingleQuote = _SingleQuote;
		if (_SingleQuote != null)
			((ASTNode) _SingleQuote).setParent(this);
		this._PLUS = _PLUS;
		if (_PLUS != null)
			((ASTNode) _PLUS).setParent(this);
		this._HourMinute = _HourMinute;
		if (_HourMinute != null)
			((ASTNode) _HourMinute).setParent(this);
		this._SingleQuote4 = _SingleQuote4;
		if (_SingleQuote4 != null)
			((ASTNode) _SingleQuote4).setParent(this);
		this._Duration = _Duration;
		if (_Duration != null)
			((ASTNode) _Duration).setParent(this);
		initialize();
	}

	/**
	 * Always holds five entries in field order, nulls included. With only _PLUS and _Duration set,
	 * the list is [null, _PLUS, null, null, _Duration].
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
	 * Fields are compared one by one after super.equals. Two null children match, but a null
	 * against a non-null does not.
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof WithValue))
			return false;
		if (!super.equals(o))
			return false;
		WithValue other = (WithValue) o;
		if (_SingleQuote == null) {
			if (other._SingleQuote != null)
				return false;
		} else if (!_SingleQuote.equals(other._SingleQuote))
			return false;
		if (_PLUS == null) {
			if (other._PLUS != null)
				return false;
		} else if (!_PLUS.equals(other._PLUS))
			return false;
		if (_HourMinute == null) {
			if (other._HourMinute != null)
				return false;
		} else if (!_HourMinute.equals(other._HourMinute))
			return false;
		if (_SingleQuote4 == null) {
			if (other._SingleQuote4 != null)
				return false;
		} else if (!_SingleQuote4.equals(other._SingleQuote4))
			return false;
		if (_Duration == null) {
			if (other._Duration != null)
				return false;
		} else if (!_Duration.equals(other._Duration))
			return false;
		return true;
	}

	/**
	 * With multiplier 31 per step and 0 for null, an all-null node hashes to the inherited hash
	 * times 28629151 (31^5), wrapping on int overflow.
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
	 * A false preVisit skips visit, endVisit and postVisit for this node and its children.
	 */
	public void accept(IAstVisitor v) {
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	/**
	 * Children are offered in field order only when visit returns true, and endVisit runs either
	 * way.
	 */
	public void enter(Visitor v) {
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			if (_SingleQuote != null)
				_SingleQuote.accept(v);
			if (_PLUS != null)
				_PLUS.accept(v);
			if (_HourMinute != null)
				_HourMinute.accept(v);
			if (_SingleQuote4 != null)
				_SingleQuote4.accept(v);
			if (_Duration != null)
				_Duration.accept(v);
		}
		v.endVisit(this);
	}
}
