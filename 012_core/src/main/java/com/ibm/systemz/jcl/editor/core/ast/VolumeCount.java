/*
 * Models a volume-count item in the syntax tree: a required comma token followed by an
 * IVolumeCountParm that may be null. Equality, hashing and traversal all handle the absent
 * parameter.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class VolumeCount extends ASTNode implements IVolumeCount {
	private ASTNodeToken _COMMA;
	private IVolumeCountParm _VolumeCountParm;

	public ASTNodeToken getCOMMA() {
		return _COMMA;
	}

	public IVolumeCountParm getVolumeCountParm() {
		return _VolumeCountParm;
	}

	public VolumeCount(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _COMMA, IVolumeCountParm _VolumeCountParm) {
		super(leftIToken, rightIToken);

		this._COMMA = _COMMA;
		((ASTNode) _COMMA).setParent(this);
		this._VolumeCountParm = _VolumeCountParm;
		// Only the optional parameter is null-checked; the comma is adopted unconditionally and
		// must be present.
		if (_VolumeCountParm != null)
			((ASTNode) _VolumeCountParm).setParent(this);
		initialize();
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_COMMA);
		// Added even when null, so the list always has two entries and the second can be null.
		list.add(_VolumeCountParm);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof VolumeCount)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		VolumeCount other = (VolumeCount) o;
		if (!_COMMA.equals(other._COMMA)) {
			return false;
		}
		// Two nodes whose parameters are both null count as equal, while null against non-null
		// does not.
		if (_VolumeCountParm == null) {
			if (other._VolumeCountParm != null) {
				return false;
			}
		} else if (!_VolumeCountParm.equals(other._VolumeCountParm)) {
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
				+ (_VolumeCountParm == null ? 0 : _VolumeCountParm.hashCode());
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
			// The null guard stops traversal from calling accept on a missing parameter.
			if (_VolumeCountParm != null)
				_VolumeCountParm.accept(v);
		}
		v.endVisit(this);
	}
}
