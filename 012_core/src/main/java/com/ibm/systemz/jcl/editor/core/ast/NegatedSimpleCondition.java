/*
 * Tree node pairing a not sign with the condition it applies to; both children are required. The
 * constructor sets this node as parent of both. equals and hashCode combine the base class result
 * with each child in turn. A visitor reaches the not sign before the condition.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class NegatedSimpleCondition extends ASTNode implements
		INegatedSimpleCondition {
	private NotSign _NotSign;
	private ICondition _Condition;

	public NotSign getNotSign() {
		return _NotSign;
	}

	public ICondition getCondition() {
		return _Condition;
	}

	public NegatedSimpleCondition(IToken leftIToken, IToken rightIToken,
			NotSign _NotSign, ICondition _Condition) {
		super(leftIToken, rightIToken);

		this._NotSign = _NotSign;
		((ASTNode) _NotSign).setParent(this);
		this._Condition = _Condition;
		((ASTNode) _Condition).setParent(this);
		initialize();
	}

	/**
	 * @inheritDoc
	 */
	@SuppressWarnings("unchecked")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_NotSign);
		list.add(_Condition);
		return list;
	}

	/**
	 * @inheritDoc
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof NegatedSimpleCondition))
			return false;
		if (!super.equals(o))
			return false;
		NegatedSimpleCondition other = (NegatedSimpleCondition) o;
		if (!_NotSign.equals(other._NotSign))
			return false;
		if (!_Condition.equals(other._Condition))
			return false;
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + _NotSign.hashCode();
		hash = hash * 31 + _Condition.hashCode();
		return hash;
	}

	/**
	 * @inheritDoc
	 */
	public void accept(IAstVisitor v) {
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	/**
	 * @inheritDoc
	 */
	public void enter(Visitor v) {
		// If visit returns false, both children are skipped, yet endVisit is still called.
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			_NotSign.accept(v);
			_Condition.accept(v);
		}
		v.endVisit(this);
	}
}
