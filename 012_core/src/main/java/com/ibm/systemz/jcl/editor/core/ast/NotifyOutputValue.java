/*
 * Tree node for a parenthesised list: a left parenthesis token, a NotifyValueList and a right
 * parenthesis token, all required. The constructor sets this node as parent of each child. equals
 * and hashCode combine the base class result with the three children in order. A visitor reaches
 * the children left to right.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class NotifyOutputValue extends ASTNode implements INotifyOutputValue {
	private ASTNodeToken _LEFTPAREN;
	private NotifyValueList _NotifyValueList;
	private ASTNodeToken _RIGHTPAREN;

	public ASTNodeToken getLEFTPAREN() {
		return _LEFTPAREN;
	}

	public NotifyValueList getNotifyValueList() {
		return _NotifyValueList;
	}

	public ASTNodeToken getRIGHTPAREN() {
		return _RIGHTPAREN;
	}

	public NotifyOutputValue(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _LEFTPAREN, NotifyValueList _NotifyValueList,
			ASTNodeToken _RIGHTPAREN) {
		super(leftIToken, rightIToken);

		this._LEFTPAREN = _LEFTPAREN;
		((ASTNode) _LEFTPAREN).setParent(this);
		this._NotifyValueList = _NotifyValueList;
		((ASTNode) _NotifyValueList).setParent(this);
		this._RIGHTPAREN = _RIGHTPAREN;
		((ASTNode) _RIGHTPAREN).setParent(this);
		initialize();
	}

	/**
	 * @inheritDoc
	 */
	@SuppressWarnings("unchecked")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_LEFTPAREN);
		list.add(_NotifyValueList);
		list.add(_RIGHTPAREN);
		return list;
	}

	/**
	 * @inheritDoc
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof NotifyOutputValue))
			return false;
		if (!super.equals(o))
			return false;
		NotifyOutputValue other = (NotifyOutputValue) o;
		if (!_LEFTPAREN.equals(other._LEFTPAREN))
			return false;
		if (!_NotifyValueList.equals(other._NotifyValueList))
			return false;
		if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
			return false;
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public int hashCode() {
		int hash = super.hashCode();
		// With base hash h and child hashes a, b and c, the result is ((h*31+a)*31+b)*31+c, so the
		// same children in a different order hash differently.
		hash = hash * 31 + _LEFTPAREN.hashCode();
		hash = hash * 31 + _NotifyValueList.hashCode();
		hash = hash * 31 + _RIGHTPAREN.hashCode();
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
		// If visit returns false, the parentheses and the list are skipped, but endVisit still
		// runs.
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			_LEFTPAREN.accept(v);
			_NotifyValueList.accept(v);
			_RIGHTPAREN.accept(v);
		}
		v.endVisit(this);
	}
}
