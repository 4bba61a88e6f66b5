/*
 * Represents a sub-parameter made of a value and a parenthesized sub-sub-parameter list, held in
 * four child slots that may each be null. The constructor links every non-null child to this node
 * as its parent. getAllChildren, equals, hashCode and enter all handle the slots in one order:
 * value, left paren, list, right paren.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JclSubParm extends ASTNode implements IJclSubParm {
	private IJclAnyValue _JclAnyValue;
	/**
	 * The parenthesis tokens are kept as child nodes, so they appear in getAllChildren and receive
	 * visitor calls like any other child.
	 */
	private ASTNodeToken _LEFTPAREN;
	private IJclSubSubParmList _JclSubSubParmList;
	private ASTNodeToken _RIGHTPAREN;

	public IJclAnyValue getJclAnyValue() {
		return _JclAnyValue;
	}

	public ASTNodeToken getLEFTPAREN() {
		return _LEFTPAREN;
	}

	public IJclSubSubParmList getJclSubSubParmList() {
		return _JclSubSubParmList;
	}

	public ASTNodeToken getRIGHTPAREN() {
		return _RIGHTPAREN;
	}

	public JclSubParm(IToken leftIToken, IToken rightIToken,
			IJclAnyValue _JclAnyValue, ASTNodeToken _LEFTPAREN,
			IJclSubSubParmList _JclSubSubParmList, ASTNodeToken _RIGHTPAREN) {
		super(leftIToken, rightIToken);

		// Any slot may be null, and only non-null children get this node as their parent.
		this._JclAnyValue = _JclAnyValue;
		if (_JclAnyValue != null)
			((ASTNode) _JclAnyValue).setParent(this);

		this._LEFTPAREN = _LEFTPAREN;
		if (_LEFTPAREN != null)
			((ASTNode) _LEFTPAREN).setParent(this);

		this._JclSubSubParmList = _JclSubSubParmList;
		if (_JclSubSubParmList != null)
			((ASTNode) _JclSubSubParmList).setParent(this);

		this._RIGHTPAREN = _RIGHTPAREN;
		if (_RIGHTPAREN != null)
			((ASTNode) _RIGHTPAREN).setParent(this);

		initialize();
	}

	@Override
	public ArrayList getAllChildren() {
		// The list always has four entries in fixed order, with nulls kept in place.
		ArrayList list = new ArrayList();
		list.add(_JclAnyValue);
		list.add(_LEFTPAREN);
		list.add(_JclSubSubParmList);
		list.add(_RIGHTPAREN);

		return list;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof JclSubParm))
			return false;
		if (!super.equals(o))
			return false;
		JclSubParm other = (JclSubParm) o;

		// A null slot matches only null; otherwise the comparison uses the child's own equals, so
		// it recurses through the subtree.
		if (_JclAnyValue == null) {
			if (other._JclAnyValue != null)
				return false;
		} else if (!_JclAnyValue.equals(other._JclAnyValue))
			return false;

		if (_LEFTPAREN == null) {
			if (other._LEFTPAREN != null)
				return false;
		} else if (!_LEFTPAREN.equals(other._LEFTPAREN))
			return false;

		if (_JclSubSubParmList == null) {
			if (other._JclSubSubParmList != null)
				return false;
		} else if (!_JclSubSubParmList.equals(other._JclSubSubParmList))
			return false;

		if (_RIGHTPAREN == null) {
			if (other._RIGHTPAREN != null)
				return false;
		} else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
			return false;

		return true;
	}

	public int hashCode() {
		// With only the value set (hash a) and an inherited hash h, the result is h·31^4 + a·31^3.
		// Null slots add zero but still multiply.
		int hash = super.hashCode();

		if (_JclAnyValue == null)
			hash = hash * 31;
		else
			hash = hash * 31 + _JclAnyValue.hashCode();

		if (_LEFTPAREN == null)
			hash = hash * 31;
		else
			hash = hash * 31 + _LEFTPAREN.hashCode();

		if (_JclSubSubParmList == null)
			hash = hash * 31;
		else
			hash = hash * 31 + _JclSubSubParmList.hashCode();

		if (_RIGHTPAREN == null)
			hash = hash * 31;
		else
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
		// endVisit runs even when visit returns false, and null children are skipped.
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			if (_JclAnyValue != null)
				_JclAnyValue.accept(v);
			if (_LEFTPAREN != null)
				_LEFTPAREN.accept(v);
			if (_JclSubSubParmList != null)
				_JclSubSubParmList.accept(v);
			if (_RIGHTPAREN != null)
				_RIGHTPAREN.accept(v);
		}
		v.endVisit(this);
	}
}
