/*
 * Models a volume sequence-number item in the syntax tree: a required comma token followed by an
 * IVolumeSeqNumParm that may be null. The constructor adopts both, skipping the missing parameter,
 * and traversal visits the comma and then the parameter if present.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class VolumeSeqNum extends ASTNode implements IVolumeSeqNum {
	private ASTNodeToken _COMMA;
	private IVolumeSeqNumParm _VolumeSeqNumParm;

	public ASTNodeToken getCOMMA() {
		return _COMMA;
	}

	public IVolumeSeqNumParm getVolumeSeqNumParm() {
		return _VolumeSeqNumParm;
	}

	public VolumeSeqNum(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _COMMA, IVolumeSeqNumParm _VolumeSeqNumParm) {
		super(leftIToken, rightIToken);

		this._COMMA = _COMMA;
		((ASTNode) _COMMA).setParent(this);
		this._VolumeSeqNumParm = _VolumeSeqNumParm;
		if (_VolumeSeqNumParm != null)
			((ASTNode) _VolumeSeqNumParm).setParent(this);
		initialize();
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_COMMA);
		// Added without a check, so callers must expect a null second entry.
		list.add(_VolumeSeqNumParm);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof VolumeSeqNum)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		VolumeSeqNum other = (VolumeSeqNum) o;
		if (!_COMMA.equals(other._COMMA)) {
			return false;
		}
		// Null-aware comparison: both absent is equal, one absent is unequal, and otherwise the
		// parameter's equals decides.
		if (_VolumeSeqNumParm == null) {
			if (other._VolumeSeqNumParm != null) {
				return false;
			}
		} else if (!_VolumeSeqNumParm.equals(other._VolumeSeqNumParm)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + _COMMA.hashCode();
		hash = hash
				* 31
				+ (_VolumeSeqNumParm == null ? 0 : _VolumeSeqNumParm.hashCode());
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
			_COMMA.accept(v);
			// Skipping a null parameter avoids a NullPointerException during traversal; endVisit
			// runs afterwards either way.
			if (_VolumeSeqNumParm != null)
				_VolumeSeqNumParm.accept(v);
		}
		v.endVisit(this);
	}
}
