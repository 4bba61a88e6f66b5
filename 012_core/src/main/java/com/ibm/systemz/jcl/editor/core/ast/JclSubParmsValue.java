/*
 * Represents a parenthesized list of sub-parameters, with the two parenthesis tokens and the list
 * as three required children. Unlike the other nodes here, it makes no null checks in its
 * constructor, equals, hashCode or enter, so every child must be non-null.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JclSubParmsValue extends ASTNode implements IJclSubParmsValue {
	private ASTNodeToken _LEFTPAREN;
	private JclSubParmList _JclSubParmList;
	private ASTNodeToken _RIGHTPAREN;

	public ASTNodeToken getLEFTPAREN() {
		return _LEFTPAREN;
	}

	public JclSubParmList getJclSubParmList() {
		return _JclSubParmList;
	}

	public ASTNodeToken getRIGHTPAREN() {
		return _RIGHTPAREN;
	}

	/**
	 * The Constructor of the rule:
	 * JclSubParmsValue ::= '(' JclSubParmList ')'
	 */
	public JclSubParmsValue(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _LEFTPAREN, JclSubParmList _JclSubParmList,
			ASTNodeToken _RIGHTPAREN) {
		super(leftIToken, rightIToken);

		// There is no null test before setParent, so a null argument throws NullPointerException
		// during construction.
		this._LEFTPAREN = _LEFTPAREN;
		((ASTNode) _LEFTPAREN).setParent(this);

		this._JclSubParmList = _JclSubParmList;
		((ASTNode) _JclSubParmList).setParent(this);

		this._RIGHTPAREN = _RIGHTPAREN;
		((ASTNode) _RIGHTPAREN).setParent(this);

		initialize();
	}

	@Override
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_LEFTPAREN);
		list.add(_JclSubParmList);
		list.add(_RIGHTPAREN);

		return list;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof JclSubParmsValue))
			return false;
		if (!super.equals(o))
			return false;
		JclSubParmsValue other = (JclSubParmsValue) o;

		// Each child is compared directly, which relies on the children being non-null as
		// construction already required.
		if (!_LEFTPAREN.equals(other._LEFTPAREN))
			return false;

		if (!_JclSubParmList.equals(other._JclSubParmList))
			return false;

		if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
			return false;

		return true;
	}

	public int hashCode() {
		int hash = super.hashCode();

		// With an inherited hash h and child hashes l, s and r, the result is h·31^3 + l·31^2 +
		// s·31 + r, wrapping on int overflow.
		hash = hash * 31 + _LEFTPAREN.hashCode();

		hash = hash * 31 + _JclSubParmList.hashCode();

		hash = hash * 31 + _RIGHTPAREN.hashCode();

		return hash;
	}

	public void accept(IAstVisitor v) {
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	public void enter(Visitor v) {
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			// When visit returns true, all three children are visited in source order: left paren,
			// list, right paren.
			_LEFTPAREN.accept(v);
			_JclSubParmList.accept(v);
			_RIGHTPAREN.accept(v);
		}
		v.endVisit(this);
	}
}
