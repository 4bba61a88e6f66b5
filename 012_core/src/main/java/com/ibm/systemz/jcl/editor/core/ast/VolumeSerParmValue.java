/*
 * Syntax tree node for a volume serial parameter value with four optional children: a single
 * serial number, a left parenthesis token, a serial number list and a right parenthesis token. The
 * constructor links each present child to this node. The child list, equality, hashing and visitor
 * traversal all walk the same four fields in the same order, treating null as absent.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class VolumeSerParmValue extends ASTNode implements IVolumeSerParmValue {
	private IVolumeSerialNumber _VolumeSerialNumber;
	private ASTNodeToken _LEFTPAREN;
	private VolumeSerialNumberList _VolumeSerialNumberList;
	private ASTNodeToken _RIGHTPAREN;

	public IVolumeSerialNumber getVolumeSerialNumber() {
		return _VolumeSerialNumber;
	}

	public ASTNodeToken getLEFTPAREN() {
		return _LEFTPAREN;
	}

	public VolumeSerialNumberList getVolumeSerialNumberList() {
		return _VolumeSerialNumberList;
	}

	public ASTNodeToken getRIGHTPAREN() {
		return _RIGHTPAREN;
	}

	/**
	 * Any argument may be null. Only present children are reparented, and initialize runs after
	 * all four fields are assigned.
	 */
	public VolumeSerParmValue(IToken leftIToken, IToken rightIToken,
			IVolumeSerialNumber _VolumeSerialNumber, ASTNodeToken _LEFTPAREN,
			VolumeSerialNumberList _VolumeSerialNumberList,
			ASTNodeToken _RIGHTPAREN) {
		super(leftIToken, rightIToken);
		this._VolumeSerialNumber = _VolumeSerialNumber;
		if (_VolumeSerialNumber != null)
			((ASTNode) _VolumeSerialNumber).setParent(this);
		this._LEFTPAREN = _LEFTPAREN;
		if (_LEFTPAREN != null)
			((ASTNode) _LEFTPAREN).setParent(this);
		this._VolumeSerialNumberList = _VolumeSerialNumberList;
		if (_VolumeSerialNumberList != null)
			((ASTNode) _VolumeSerialNumberList).setParent(this);
		this._RIGHTPAREN = _RIGHTPAREN;
		if (_RIGHTPAREN != null)
			((ASTNode) _RIGHTPAREN).setParent(this);
		initialize();
	}

	/**
	 * Always holds four entries in field order, with nulls kept, so callers index by position.
	 * With only the serial number set, the list is [number, null, null, null].
	 */
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_VolumeSerialNumber);
		list.add(_LEFTPAREN);
		list.add(_VolumeSerialNumberList);
		list.add(_RIGHTPAREN);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof VolumeSerParmValue))
			return false;
		if (!super.equals(o))
			return false;
		VolumeSerParmValue other = (VolumeSerParmValue) o;
		if (_VolumeSerialNumber == null) {
			if (other._VolumeSerialNumber != null)
				return false;
		} else if (!_VolumeSerialNumber.equals(other._VolumeSerialNumber))
			return false;
		if (_LEFTPAREN == null) {
			if (other._LEFTPAREN != null)
				return false;
		} else if (!_LEFTPAREN.equals(other._LEFTPAREN))
			return false;
		if (_VolumeSerialNumberList == null) {
			if (other._VolumeSerialNumberList != null)
				return false;
		} else if (!_VolumeSerialNumberList.equals(other._VolumeSerialNumberList))
			return false;
		if (_RIGHTPAREN == null) {
			if (other._RIGHTPAREN != null)
				return false;
		} else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
			return false;
		return true;
	}

	/**
	 * Each child is folded in with multiplier 31, and null counts as 0. With all four children
	 * null, the result is the inherited hash times 923521 (31^4), wrapping on int overflow.
	 */
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + (_VolumeSerialNumber == null ? 0 : _VolumeSerialNumber.hashCode());
		hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
		hash = hash * 31 + (_VolumeSerialNumberList == null ? 0 : _VolumeSerialNumberList.hashCode());
		hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
		return hash;
	}

	/**
	 * A false preVisit skips this node entirely, with no visit, endVisit or postVisit. A visitor
	 * that is not a Visitor makes the cast throw ClassCastException.
	 */
	public void accept(IAstVisitor v) {
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	/**
	 * endVisit runs even when visit returns false and the children are skipped.
	 */
	public void enter(Visitor v) {
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			if (_VolumeSerialNumber != null)
				_VolumeSerialNumber.accept(v);
			if (_LEFTPAREN != null)
				_LEFTPAREN.accept(v);
			if (_VolumeSerialNumberList != null)
				_VolumeSerialNumberList.accept(v);
			if (_RIGHTPAREN != null)
				_RIGHTPAREN.accept(v);
		}
		v.endVisit(this);
	}
}
