/*
 * Tree node for a userid optionally followed by a nodename and a dot token. Only the userid is
 * required. For a null nodename or dot, the constructor sets no parent link, equals matches null
 * only with null, hashCode adds 0, and enter skips them.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class NotifyValue extends ASTNode implements INotifyValue {
	private IUserid _Userid;
	private INodename _Nodename;
	private ASTNodeToken _DOT;

	public IUserid getUserid() {
		return _Userid;
	}

	public INodename getNodename() {
		return _Nodename;
	}

	public ASTNodeToken getDOT() {
		return _DOT;
	}

	public NotifyValue(IToken leftIToken, IToken rightIToken, IUserid _Userid,
			INodename _Nodename, ASTNodeToken _DOT) {
		super(leftIToken, rightIToken);

		this._Userid = _Userid;
		((ASTNode) _Userid).setParent(this);
		this._Nodename = _Nodename;
		if (_Nodename != null)
			((ASTNode) _Nodename).setParent(this);
		this._DOT = _DOT;
		if (_DOT != null)
			((ASTNode) _DOT).setParent(this);
		initialize();
	}

	/**
	 * @inheritDoc
	 */
	@SuppressWarnings("unchecked")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_Userid);
		// The list always has three entries in this order and may contain null for a missing
		// nodename or dot.
		list.add(_Nodename);
		list.add(_DOT);
		return list;
	}

	/**
	 * @inheritDoc
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof NotifyValue))
			return false;
		if (!super.equals(o))
			return false;
		NotifyValue other = (NotifyValue) o;
		if (!_Userid.equals(other._Userid))
			return false;
		if (_Nodename == null) {
			if (other._Nodename != null)
				return false;
		} else if (!_Nodename.equals(other._Nodename))
			return false;
		if (_DOT == null) {
			if (other._DOT != null)
				return false;
		} else if (!_DOT.equals(other._DOT))
			return false;
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + _Userid.hashCode();
		// For example, with base hash h, userid hash u and both optional children null, the result
		// is ((h*31+u)*31+0)*31+0.
		hash = hash * 31 + (_Nodename == null ? 0 : _Nodename.hashCode());
		hash = hash * 31 + (_DOT == null ? 0 : _DOT.hashCode());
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
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			_Userid.accept(v);
			if (_Nodename != null)
				_Nodename.accept(v);
			if (_DOT != null)
				_DOT.accept(v);
		}
		v.endVisit(this);
	}
}
