/*
 * Models the keyword part of a volume parameter in the syntax tree: a REF token with its value,
 * and a SER token with its value. Each of the four may independently be null. Every method guards
 * each field with a null check, so any combination of present parts is handled, and order is
 * always REF, ref value, SER, ser value.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class VolumeKeywordParm extends ASTNode implements IVolumeKeywordParm {
	private ASTNodeToken _REF;
	private IVolumeRefParmValue _VolumeRefParmValue;
	private ASTNodeToken _SER;
	private IVolumeSerParmValue _VolumeSerParmValue;

	public ASTNodeToken getREF() {
		return _REF;
	}

	public IVolumeRefParmValue getVolumeRefParmValue() {
		return _VolumeRefParmValue;
	}

	public ASTNodeToken getSER() {
		return _SER;
	}

	public IVolumeSerParmValue getVolumeSerParmValue() {
		return _VolumeSerParmValue;
	}

	public VolumeKeywordParm(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _REF, IVolumeRefParmValue _VolumeRefParmValue,
			ASTNodeToken _SER, IVolumeSerParmValue _VolumeSerParmValue) {
		super(leftIToken, rightIToken);

		this._REF = _REF;
		// Each child is adopted only if present; nothing here requires that a keyword and its
		// value be given together.
		if (_REF != null)
			((ASTNode) _REF).setParent(this);
		this._VolumeRefParmValue = _VolumeRefParmValue;
		if (_VolumeRefParmValue != null)
			((ASTNode) _VolumeRefParmValue).setParent(this);
		this._SER = _SER;
		if (_SER != null)
			((ASTNode) _SER).setParent(this);
		this._VolumeSerParmValue = _VolumeSerParmValue;
		if (_VolumeSerParmValue != null)
			((ASTNode) _VolumeSerParmValue).setParent(this);
		initialize();
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		// Nulls are kept in place, so the list always has four slots and slot positions stay fixed
		// whichever parts are missing.
		list.add(_REF);
		list.add(_VolumeRefParmValue);
		list.add(_SER);
		list.add(_VolumeSerParmValue);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof VolumeKeywordParm)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		VolumeKeywordParm other = (VolumeKeywordParm) o;
		// Each field uses the same null-aware test: both null match, one null fails, otherwise the
		// field's own equals decides.
		if (_REF == null) {
			if (other._REF != null) {
				return false;
			}
		} else if (!_REF.equals(other._REF)) {
			return false;
		}
		if (_VolumeRefParmValue == null) {
			if (other._VolumeRefParmValue != null) {
				return false;
			}
		} else if (!_VolumeRefParmValue.equals(other._VolumeRefParmValue)) {
			return false;
		}
		if (_SER == null) {
			if (other._SER != null) {
				return false;
			}
		} else if (!_SER.equals(other._SER)) {
			return false;
		}
		if (_VolumeSerParmValue == null) {
			if (other._VolumeSerParmValue != null) {
				return false;
			}
		} else if (!_VolumeSerParmValue.equals(other._VolumeSerParmValue)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = super.hashCode();
		// A missing part adds 0. For example, with only _SER set to hash 5 and a base hash of 2,
		// the result is ((2*31*31)*31+5)*31 = 1847327.
		hash = hash * 31 + (_REF == null ? 0 : _REF.hashCode());
		hash = hash * 31
				+ (_VolumeRefParmValue == null ? 0 : _VolumeRefParmValue
						.hashCode());
		hash = hash * 31 + (_SER == null ? 0 : _SER.hashCode());
		hash = hash
				* 31
				+ (_VolumeSerParmValue == null ? 0 : _VolumeSerParmValue
						.hashCode());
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
			// Only the parts that are present are visited, in the same order as getAllChildren,
			// and only when visit returns true.
			if (_REF != null)
				_REF.accept(v);
			if (_VolumeRefParmValue != null)
				_VolumeRefParmValue.accept(v);
			if (_SER != null)
				_SER.accept(v);
			if (_VolumeSerParmValue != null)
				_VolumeSerParmValue.accept(v);
		}
		v.endVisit(this);
	}
}
