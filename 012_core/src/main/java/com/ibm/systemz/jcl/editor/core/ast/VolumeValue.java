/*
 * Syntax tree node for a volume parameter value holding twelve optional children. Five of them are
 * tokens and the rest are sub-nodes such as _VolumeKeywordParm, _VolumeCount and
 * _VolumeSeqNumValue. The constructor attaches each present child to this node. getAllChildren,
 * equals, hashCode and enter then walk the twelve fields in declaration order, so adding or
 * reordering a field means updating all four methods together.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class VolumeValue extends ASTNode implements IVolumeValue {
	/**
	 * A null field means that child is absent, and every method below checks for null before using
	 * a field.
	 */
	private ASTNodeToken _PRIVATE;
	private VolumeKeywordParm _VolumeKeywordParm;
	private ASTNodeToken _LEFTPAREN;
	private Private _Private;
	private VolumeRetain _VolumeRetain;
	private VolumeSeqNum _VolumeSeqNum;
	private VolumeCount _VolumeCount;
	private ASTNodeToken _COMMA;
	private ASTNodeToken _RIGHTPAREN;
	private IVolumeCountValue _VolumeCountValue;
	private IVolumeSeqNumValue _VolumeSeqNumValue;
	private ASTNodeToken _RETAIN;

	public ASTNodeToken getPRIVATE() {
		return _PRIVATE;
	}

	public VolumeKeywordParm getVolumeKeywordParm() {
		return _VolumeKeywordParm;
	}

	public ASTNodeToken getLEFTPAREN() {
		return _LEFTPAREN;
	}

	public Private getPrivate() {
		return _Private;
	}

	public VolumeRetain getVolumeRetain() {
		return _VolumeRetain;
	}

	public VolumeSeqNum getVolumeSeqNum() {
		return _VolumeSeqNum;
	}

	public VolumeCount getVolumeCount() {
		return _VolumeCount;
	}

	public ASTNodeToken getCOMMA() {
		return _COMMA;
	}

	public ASTNodeToken getRIGHTPAREN() {
		return _RIGHTPAREN;
	}

	public IVolumeCountValue getVolumeCountValue() {
		return _VolumeCountValue;
	}

	public IVolumeSeqNumValue getVolumeSeqNumValue() {
		return _VolumeSeqNumValue;
	}

	public ASTNodeToken getRETAIN() {
		return _RETAIN;
	}

	/**
	 * Any argument may be null. The interface-typed values are cast to ASTNode before setParent,
	 * so a non-null implementation that is not an ASTNode throws ClassCastException. initialize
	 * runs only after all twelve fields are set.
	 */
	public VolumeValue(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _PRIVATE, VolumeKeywordParm _VolumeKeywordParm,
			ASTNodeToken _LEFTPAREN, Private _Private,
			VolumeRetain _VolumeRetain, VolumeSeqNum _VolumeSeqNum,
			VolumeCount _VolumeCount, ASTNodeToken _COMMA,
			ASTNodeToken _RIGHTPAREN,
			IVolumeCountValue _VolumeCountValue,
			IVolumeSeqNumValue _VolumeSeqNumValue, ASTNodeToken _RETAIN) {
		super(leftIToken, rightIToken);
		this._PRIVATE = _PRIVATE;
		if (_PRIVATE != null)
			((ASTNode) _PRIVATE).setParent(this);
		this._VolumeKeywordParm = _VolumeKeywordParm;
		if (_VolumeKeywordParm != null)
			((ASTNode) _VolumeKeywordParm).setParent(this);
		this._LEFTPAREN = _LEFTPAREN;
		if (_LEFTPAREN != null)
			((ASTNode) _LEFTPAREN).setParent(this);
		this._Private = _Private;
		if (_Private != null)
			((ASTNode) _Private).setParent(this);
		this._VolumeRetain = _VolumeRetain;
		if (_VolumeRetain != null)
			((ASTNode) _VolumeRetain).setParent(this);
		this._VolumeSeqNum = _VolumeSeqNum;
		if (_VolumeSeqNum != null)
			((ASTNode) _VolumeSeqNum).setParent(this);
		this._VolumeCount = _VolumeCount;
		if (_VolumeCount != null)
			((ASTNode) _VolumeCount).setParent(this);
		this._COMMA = _COMMA;
		if (_COMMA != null)
			((ASTNode) _COMMA).setParent(this);
		this._RIGHTPAREN = _RIGHTPAREN;
		if (_RIGHTPAREN != null)
			((ASTNode) _RIGHTPAREN).setParent(this);
		this._VolumeCountValue = _VolumeCountValue;
		if (_VolumeCountValue != null)
			((ASTNode) _VolumeCountValue).setParent(this);
		this._VolumeSeqNumValue = _VolumeSeqNumValue;
		if (_VolumeSeqNumValue != null)
			((ASTNode) _VolumeSeqNumValue).setParent(this);
		this._RETAIN = _RETAIN;
		if (_RETAIN != null)
			((ASTNode) _RETAIN).setParent(this);
		initialize();
	}

	/**
	 * Always returns twelve entries, nulls included, in declaration order. With only _PRIVATE and
	 * _RETAIN set, the list holds _PRIVATE first, _RETAIN last and ten nulls between them.
	 */
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_PRIVATE);
		list.add(_VolumeKeywordParm);
		list.add(_LEFTPAREN);
		list.add(_Private);
		list.add(_VolumeRetain);
		list.add(_VolumeSeqNum);
		list.add(_VolumeCount);
		list.add(_COMMA);
		list.add(_RIGHTPAREN);
		list.add(_VolumeCountValue);
		list.add(_VolumeSeqNumValue);
		list.add(_RETAIN);
		return list;
	}

	/**
	 * Two nodes are equal only when the inherited check passes and each of the twelve child pairs
	 * is either both null or equal by the child's equals. The first mismatch returns false without
	 * checking the rest.
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof VolumeValue))
			return false;
		// super.equals runs before any child comparison, so the inherited comparison can reject a
		// match early.
		if (!super.equals(o))
			return false;
		VolumeValue other = (VolumeValue) o;
		if (_PRIVATE == null) {
			if (other._PRIVATE != null)
				return false;
		} else if (!_PRIVATE.equals(other._PRIVATE))
			return false;
		if (_VolumeKeywordParm == null) {
			if (other._VolumeKeywordParm != null)
				return false;
		} else if (!_VolumeKeywordParm.equals(other._VolumeKeywordParm))
			return false;
		if (_LEFTPAREN == null) {
			if (other._LEFTPAREN != null)
				return false;
		} else if (!_LEFTPAREN.equals(other._LEFTPAREN))
			return false;
		if (_Private == null) {
			if (other._Private != null)
				return false;
		} else if (!_Private.equals(other._Private))
			return false;
		if (_VolumeRetain == null) {
			if (other._VolumeRetain != null)
				return false;
		} else if (!_VolumeRetain.equals(other._VolumeRetain))
			return false;
		if (_VolumeSeqNum == null) {
			if (other._VolumeSeqNum != null)
				return false;
		} else if (!_VolumeSeqNum.equals(other._VolumeSeqNum))
			return false;
		if (_VolumeCount == null) {
			if (other._VolumeCount != null)
				return false;
		} else if (!_VolumeCount.equals(other._VolumeCount))
			return false;
		if (_COMMA == null) {
			if (other._COMMA != null)
				return false;
		} else if (!_COMMA.equals(other._COMMA))
			return false;
		if (_RIGHTPAREN == null) {
			if (other._RIGHTPAREN != null)
				return false;
		} else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
			return false;
		if (_VolumeCountValue == null) {
			if (other._VolumeCountValue != null)
				return false;
		} else if (!_VolumeCountValue.equals(other._VolumeCountValue))
			return false;
		if (_VolumeSeqNumValue == null) {
			if (other._VolumeSeqNumValue != null)
				return false;
		} else if (!_VolumeSeqNumValue.equals(other._VolumeSeqNumValue))
			return false;
		if (_RETAIN == null) {
			if (other._RETAIN != null)
				return false;
		} else if (!_RETAIN.equals(other._RETAIN))
			return false;
		return true;
	}

	/**
	 * Each step multiplies by 31 before adding a child's hash, with 0 for null, so position
	 * matters. _PRIVATE ends up weighted by 31^11 and _RETAIN by 1, and the same child stored in a
	 * different field gives a different hash. Arithmetic wraps on int overflow.
	 */
	public int hashCode() {
		int hash = super.hashCode();
		
		hash = hash * 31 + (_PRIVATE == null ? 0 : _PRIVATE.hashCode());
		hash = hash * 31 + (_VolumeKeywordParm == null ? 0 : _VolumeKeywordParm.hashCode());
		hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
		hash = hash * 31 + (_Private == null ? 0 : _Private.hashCode());
		hash = hash * 31 + (_VolumeRetain == null ? 0 : _VolumeRetain.hashCode());
		hash = hash * 31 + (_VolumeSeqNum == null ? 0 : _VolumeSeqNum.hashCode());
		hash = hash * 31 + (_VolumeCount == null ? 0 : _VolumeCount.hashCode());
		hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
		hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
		hash = hash * 31 + (_VolumeCountValue == null ? 0 : _VolumeCountValue.hashCode());
		hash = hash * 31 + (_VolumeSeqNumValue == null ? 0 : _VolumeSeqNumValue.hashCode());
		hash = hash * 31 + (_RETAIN == null ? 0 : _RETAIN.hashCode());
		return hash;
	}

	/**
	 * Processing stops before visit when preVisit returns false, so neither endVisit nor postVisit
	 * runs for this node. A visitor that is not a Visitor fails the cast with ClassCastException.
	 */
	public void accept(IAstVisitor v) {
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	/**
	 * Children are visited in declaration order, so the right parenthesis is visited before
	 * _VolumeCountValue, _VolumeSeqNumValue and _RETAIN. endVisit still runs when visit returns
	 * false and the children are skipped.
	 */
	public void enter(Visitor v) {
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			if (_PRIVATE != null)
				_PRIVATE.accept(v);
			if (_VolumeKeywordParm != null)
				_VolumeKeywordParm.accept(v);
			if (_LEFTPAREN != null)
				_LEFTPAREN.accept(v);
			if (_Private != null)
				_Private.accept(v);
			if (_VolumeRetain != null)
				_VolumeRetain.accept(v);
			if (_VolumeSeqNum != null)
				_VolumeSeqNum.accept(v);
			if (_VolumeCount != null)
				_VolumeCount.accept(v);
			if (_COMMA != null)
				_COMMA.accept(v);
			if (_RIGHTPAREN != null)
				_RIGHTPAREN.accept(v);
			if (_VolumeCountValue != null)
				_VolumeCountValue.accept(v);
			if (_VolumeSeqNumValue != null)
				_VolumeSeqNumValue.accept(v);
			if (_RETAIN != null)
				_RETAIN.accept(v);
		}
		v.endVisit(this);
	}
}
