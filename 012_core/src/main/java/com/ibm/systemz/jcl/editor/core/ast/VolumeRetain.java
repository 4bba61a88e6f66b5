/*
 * Models a retain item in a volume parameter in the syntax tree: a required comma token followed
 * by a Retain node that may be null. The shape and null handling match the other comma-led volume
 * items.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class VolumeRetain extends ASTNode implements IVolumeRetain {
	private ASTNodeToken _COMMA;
	private Retain _Retain;

	public ASTNodeToken getCOMMA() {
		return _COMMA;
	}

	public Retain getRetain() {
		return _Retain;
	}

	public VolumeRetain(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _COMMA, Retain _Retain) {
		super(leftIToken, rightIToken);

		this._COMMA = _COMMA;
		((ASTNode) _COMMA).setParent(this);
		this._Retain = _Retain;
		if (_Retain != null)
			((ASTNode) _Retain).setParent(this);
		initialize();
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_COMMA);
		// Always two entries; the second is null when no Retain was parsed.
		list.add(_Retain);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof VolumeRetain)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		VolumeRetain other = (VolumeRetain) o;
		if (!_COMMA.equals(other._COMMA)) {
			return false;
		}
		// A missing Retain on both sides counts as a match.
		if (_Retain == null) {
			if (other._Retain != null) {
				return false;
			}
		} else if (!_Retain.equals(other._Retain)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + _COMMA.hashCode();
		// Absent Retain adds 0, so only the comma and base hash shape the result.
		hash = hash * 31 + (_Retain == null ? 0 : _Retain.hashCode());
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
			// The Retain is visited only if present; the comma is always visited when visit
			// returns true.
			if (_Retain != null)
				_Retain.accept(v);
		}
		v.endVisit(this);
	}
}
