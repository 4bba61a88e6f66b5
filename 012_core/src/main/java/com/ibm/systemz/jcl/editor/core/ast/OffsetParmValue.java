/*
 * Tree node with four optional children: an IntegerLiteral, a Value named
 * InOrCmOrMMOrPelsOrPoints, a DOUBLE_LITERAL token and a Value named InOrCmOrMM. The constructor
 * links only the present children to this node. equals treats two nulls as a match, hashCode
 * counts a null child as 0, and enter skips absent children. getAllChildren keeps all four slots
 * in a fixed order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class OffsetParmValue extends ASTNode implements IOffsetParmValue {
	private IntegerLiteral _IntegerLiteral;
	private Value _InOrCmOrMMOrPelsOrPoints;
	private ASTNodeToken _DOUBLE_LITERAL;
	private Value _InOrCmOrMM;

	public IntegerLiteral getIntegerLiteral() {
		return _IntegerLiteral;
	}

	public Value getInOrCmOrMMOrPelsOrPoints() {
		return _InOrCmOrMMOrPelsOrPoints;
	}

	public ASTNodeToken getDOUBLE_LITERAL() {
		return _DOUBLE_LITERAL;
	}

	public Value getInOrCmOrMM() {
		return _InOrCmOrMM;
	}

	public OffsetParmValue(IToken leftIToken, IToken rightIToken,
			IntegerLiteral _IntegerLiteral,
			Value _InOrCmOrMMOrPelsOrPoints, ASTNodeToken _DOUBLE_LITERAL,
			Value _InOrCmOrMM) {
		super(leftIToken, rightIToken);

		// Each child is null-checked before setParent, because any of the four may be absent.
		this._IntegerLiteral = _IntegerLiteral;
		if (_IntegerLiteral != null)
			((ASTNode) _IntegerLiteral).setParent(this);
		this._InOrCmOrMMOrPelsOrPoints = _InOrCmOrMMOrPelsOrPoints;
		if (_InOrCmOrMMOrPelsOrPoints != null)
			((ASTNode) _InOrCmOrMMOrPelsOrPoints).setParent(this);
		this._DOUBLE_LITERAL = _DOUBLE_LITERAL;
		if (_DOUBLE_LITERAL != null)
			((ASTNode) _DOUBLE_LITERAL).setParent(this);
		this._InOrCmOrMM = _InOrCmOrMM;
		if (_InOrCmOrMM != null)
			((ASTNode) _InOrCmOrMM).setParent(this);
		initialize();
	}

	/**
	 * @inheritDoc
	 */
	@SuppressWarnings("unchecked")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		// The list always has four entries in this order, with null for absent children, so a
		// child's position identifies which field it came from.
		list.add(_IntegerLiteral);
		list.add(_InOrCmOrMMOrPelsOrPoints);
		list.add(_DOUBLE_LITERAL);
		list.add(_InOrCmOrMM);
		return list;
	}

	/**
	 * @inheritDoc
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof OffsetParmValue))
			return false;
		if (!super.equals(o))
			return false;
		OffsetParmValue other = (OffsetParmValue) o;
		// Each field is compared with the same pattern: both null matches, one null does not, and
		// otherwise the child's equals decides.
		if (_IntegerLiteral == null) {
			if (other._IntegerLiteral != null)
				return false;
		} else if (!_IntegerLiteral.equals(other._IntegerLiteral))
			return false;
		if (_InOrCmOrMMOrPelsOrPoints == null) {
			if (other._InOrCmOrMMOrPelsOrPoints != null)
				return false;
		} else if (!_InOrCmOrMMOrPelsOrPoints
				.equals(other._InOrCmOrMMOrPelsOrPoints))
			return false;
		if (_DOUBLE_LITERAL == null) {
			if (other._DOUBLE_LITERAL != null)
				return false;
		} else if (!_DOUBLE_LITERAL.equals(other._DOUBLE_LITERAL))
			return false;
		if (_InOrCmOrMM == null) {
			if (other._InOrCmOrMM != null)
				return false;
		} else if (!_InOrCmOrMM.equals(other._InOrCmOrMM))
			return false;
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public int hashCode() {
		int hash = super.hashCode();
		// For example, with base hash h and only DOUBLE_LITERAL present with hash d, the steps
		// give h*31, then h*961, then h*29791+d, and finally h*923521+d*31.
		hash = hash * 31
				+ (_IntegerLiteral == null ? 0 : _IntegerLiteral.hashCode());
		hash = hash
				* 31
				+ (_InOrCmOrMMOrPelsOrPoints == null ? 0
						: _InOrCmOrMMOrPelsOrPoints.hashCode());
		hash = hash * 31
				+ (_DOUBLE_LITERAL == null ? 0 : _DOUBLE_LITERAL.hashCode());
		hash = hash * 31 + (_InOrCmOrMM == null ? 0 : _InOrCmOrMM.hashCode());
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
		// Present children are visited in field order. If visit returns false, all of them are
		// skipped, while endVisit still runs.
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			if (_IntegerLiteral != null)
				_IntegerLiteral.accept(v);
			if (_InOrCmOrMMOrPelsOrPoints != null)
				_InOrCmOrMMOrPelsOrPoints.accept(v);
			if (_DOUBLE_LITERAL != null)
				_DOUBLE_LITERAL.accept(v);
			if (_InOrCmOrMM != null)
				_InOrCmOrMM.accept(v);
		}
		v.endVisit(this);
	}

}
