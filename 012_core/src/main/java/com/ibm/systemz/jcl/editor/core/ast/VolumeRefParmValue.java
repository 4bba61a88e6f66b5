/*
 * Models the value given to a volume reference in the syntax tree, held as three optional
 * alternatives: a dataset name, a string literal or a backward reference. Any of the three may be
 * null. The constructor adopts only the non-null ones, and equality, hashing and traversal each
 * treat a null field as an absent part in the fixed order: dataset name, literal, backward
 * reference.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class VolumeRefParmValue extends ASTNode implements IVolumeRefParmValue {
	private IDatasetname _Datasetname;
	private StringLiteral _StringLiteral;
	private BackwardReference _BackwardReference;

	public IDatasetname getDatasetname() {
		return _Datasetname;
	}

	public StringLiteral getStringLiteral() {
		return _StringLiteral;
	}

	public BackwardReference getBackwardReference() {
		return _BackwardReference;
	}

	public VolumeRefParmValue(IToken leftIToken, IToken rightIToken,
			IDatasetname _Datasetname, StringLiteral _StringLiteral,
			BackwardReference _BackwardReference) {
		super(leftIToken, rightIToken);

		this._Datasetname = _Datasetname;
		// The _Datasetname parameter is typed as an interface, so the cast to ASTNode relies on
		// the runtime object being a tree node.
		if (_Datasetname != null)
			((ASTNode) _Datasetname).setParent(this);
		this._StringLiteral = _StringLiteral;
		if (_StringLiteral != null)
			((ASTNode) _StringLiteral).setParent(this);
		this._BackwardReference = _BackwardReference;
		if (_BackwardReference != null)
			((ASTNode) _BackwardReference).setParent(this);
		initialize();
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		// Every slot is added even when empty, so callers get three entries and must skip nulls
		// themselves.
		list.add(_Datasetname);
		list.add(_StringLiteral);
		list.add(_BackwardReference);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof VolumeRefParmValue)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		VolumeRefParmValue other = (VolumeRefParmValue) o;
		// Fields are compared in declaration order, and the first difference returns false.
		if (_Datasetname == null) {
			if (other._Datasetname != null) {
				return false;
			}
		} else if (!_Datasetname.equals(other._Datasetname)) {
			return false;
		}
		if (_StringLiteral == null) {
			if (other._StringLiteral != null) {
				return false;
			}
		} else if (!_StringLiteral.equals(other._StringLiteral)) {
			return false;
		}
		if (_BackwardReference == null) {
			if (other._BackwardReference != null) {
				return false;
			}
		} else if (!_BackwardReference.equals(other._BackwardReference)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = super.hashCode();
		// A null field contributes 0 to its fold, so nodes differing only in which alternative is
		// null can still hash differently through the position weighting by 31.
		hash = hash * 31 + (_Datasetname == null ? 0 : _Datasetname.hashCode());
		hash = hash * 31
				+ (_StringLiteral == null ? 0 : _StringLiteral.hashCode());
		hash = hash
				* 31
				+ (_BackwardReference == null ? 0 : _BackwardReference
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
			// Absent alternatives are skipped, so a visitor sees only the parts that were parsed;
			// endVisit follows regardless of the visit result.
			if (_Datasetname != null)
				_Datasetname.accept(v);
			if (_StringLiteral != null)
				_StringLiteral.accept(v);
			if (_BackwardReference != null)
				_BackwardReference.accept(v);
		}
		v.endVisit(this);
	}
}
