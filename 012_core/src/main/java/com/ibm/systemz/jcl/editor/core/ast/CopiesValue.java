/*
 * Represents a parsed copies value built from an integer literal, a nested group value list and
 * seven token slots for parentheses and a comma. Each piece is optional and is null when absent.
 * The constructor stores the nine pieces and parents the non-null ones, and getAllChildren lists
 * them. equals and hashCode compare the pieces field by field, and the visitor walk enters present
 * pieces in the same fixed order as getAllChildren.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class CopiesValue extends ASTNode implements ICopiesValue {
	private IntegerLiteral _IntegerLiteral;
	/**
	 * Paren tokens are kept in separate numbered slots, and equals compares slot by slot, so an
	 * equal token held in a different slot makes two nodes unequal.
	 */
	private ASTNodeToken _LEFTPAREN;
	private ASTNodeToken _COMMA;
	private ASTNodeToken _LEFTPAREN4;
	private CopiesGroupValueList _CopiesGroupValueList;
	private ASTNodeToken _RIGHTPAREN;
	private ASTNodeToken _RIGHTPAREN7;
	private ASTNodeToken _LEFTPAREN3;
	private ASTNodeToken _RIGHTPAREN6;

	public IntegerLiteral getIntegerLiteral() {
		return _IntegerLiteral;
	}

	public ASTNodeToken getLEFTPAREN() {
		return _LEFTPAREN;
	}

	public ASTNodeToken getCOMMA() {
		return _COMMA;
	}

	public ASTNodeToken getLEFTPAREN4() {
		return _LEFTPAREN4;
	}

	public CopiesGroupValueList getCopiesGroupValueList() {
		return _CopiesGroupValueList;
	}

	public ASTNodeToken getRIGHTPAREN() {
		return _RIGHTPAREN;
	}

	public ASTNodeToken getRIGHTPAREN7() {
		return _RIGHTPAREN7;
	}

	public ASTNodeToken getLEFTPAREN3() {
		return _LEFTPAREN3;
	}

	public ASTNodeToken getRIGHTPAREN6() {
		return _RIGHTPAREN6;
	}

	public CopiesValue(IToken leftIToken, IToken rightIToken, IntegerLiteral _IntegerLiteral, ASTNodeToken _LEFTPAREN,
			ASTNodeToken _COMMA, ASTNodeToken _LEFTPAREN4, CopiesGroupValueList _CopiesGroupValueList,
			ASTNodeToken _RIGHTPAREN, ASTNodeToken _RIGHTPAREN7, ASTNodeToken _LEFTPAREN3,
			ASTNodeToken _RIGHTPAREN6) {
		// Setting parents only for non-null pieces lets the parser pass null for any token or list
		// that a form lacks; initialize() runs after all links are made.
		super(leftIToken, rightIToken);

		this._IntegerLiteral = _IntegerLiteral;
		if (_IntegerLiteral != null)
			((ASTNode) _IntegerLiteral).setParent(this);
		this._LEFTPAREN = _LEFTPAREN;
		if (_LEFTPAREN != null)
			((ASTNode) _LEFTPAREN).setParent(this);
		this._COMMA = _COMMA;
		if (_COMMA != null)
			((ASTNode) _COMMA).setParent(this);
		this._LEFTPAREN4 = _LEFTPAREN4;
		if (_LEFTPAREN4 != null)
			((ASTNode) _LEFTPAREN4).setParent(this);
		this._CopiesGroupValueList = _CopiesGroupValueList;
		if (_CopiesGroupValueList != null)
			((ASTNode) _CopiesGroupValueList).setParent(this);
		this._RIGHTPAREN = _RIGHTPAREN;
		if (_RIGHTPAREN != null)
			((ASTNode) _RIGHTPAREN).setParent(this);
		this._RIGHTPAREN7 = _RIGHTPAREN7;
		if (_RIGHTPAREN7 != null)
			((ASTNode) _RIGHTPAREN7).setParent(this);
		this._LEFTPAREN3 = _LEFTPAREN3;
		if (_LEFTPAREN3 != null)
			((ASTNode) _LEFTPAREN3).setParent(this);
		this._RIGHTPAREN6 = _RIGHTPAREN6;
		if (_RIGHTPAREN6 != null)
			((ASTNode) _RIGHTPAREN6).setParent(this);
		initialize();
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		// Always nine entries in field order, nulls included, so list positions stay fixed
		// whatever form was parsed; LEFTPAREN3 and RIGHTPAREN6 sit at the end, after the list and
		// RIGHTPAREN7.
		ArrayList list = new ArrayList();
		list.add(_IntegerLiteral);
		list.add(_LEFTPAREN);
		list.add(_COMMA);
		list.add(_LEFTPAREN4);
		list.add(_CopiesGroupValueList);
		list.add(_RIGHTPAREN);
		list.add(_RIGHTPAREN7);
		list.add(_LEFTPAREN3);
		list.add(_RIGHTPAREN6);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof CopiesValue))
			return false;
		if (!super.equals(o))
			return false;
		CopiesValue other = (CopiesValue) o;
		// Null-safe per field: two absent pieces match, and any present-versus-absent difference
		// returns false at the first field where it occurs.
		if (_IntegerLiteral == null) {
			if (other._IntegerLiteral != null)
				return false;
		} else if (!_IntegerLiteral.equals(other._IntegerLiteral))
			return false;
		if (_LEFTPAREN == null) {
			if (other._LEFTPAREN != null)
				return false;
		} else if (!_LEFTPAREN.equals(other._LEFTPAREN))
			return false;
		if (_COMMA == null) {
			if (other._COMMA != null)
				return false;
		} else if (!_COMMA.equals(other._COMMA))
			return false;
		if (_LEFTPAREN4 == null) {
			if (other._LEFTPAREN4 != null)
				return false;
		} else if (!_LEFTPAREN4.equals(other._LEFTPAREN4))
			return false;
		if (_CopiesGroupValueList == null) {
			if (other._CopiesGroupValueList != null)
				return false;
		} else if (!_CopiesGroupValueList.equals(other._CopiesGroupValueList))
			return false;
		if (_RIGHTPAREN == null) {
			if (other._RIGHTPAREN != null)
				return false;
		} else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
			return false;
		if (_RIGHTPAREN7 == null) {
			if (other._RIGHTPAREN7 != null)
				return false;
		} else if (!_RIGHTPAREN7.equals(other._RIGHTPAREN7))
			return false;
		if (_LEFTPAREN3 == null) {
			if (other._LEFTPAREN3 != null)
				return false;
		} else if (!_LEFTPAREN3.equals(other._LEFTPAREN3))
			return false;
		if (_RIGHTPAREN6 == null) {
			if (other._RIGHTPAREN6 != null)
				return false;
		} else if (!_RIGHTPAREN6.equals(other._RIGHTPAREN6))
			return false;
		return true;
	}

	public int hashCode() {
		// Nine rounds of hash*31 plus the field hash, wrapping on int overflow, with 0 for absent
		// fields. For instance, if only the integer literal is present with hash n and the super
		// hash is h, the result is (h*31 + n)*31^8.
		int hash = super.hashCode();
		hash = hash * 31 + (_IntegerLiteral == null ? 0 : _IntegerLiteral.hashCode());
		hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
		hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
		hash = hash * 31 + (_LEFTPAREN4 == null ? 0 : _LEFTPAREN4.hashCode());
		hash = hash * 31 + (_CopiesGroupValueList == null ? 0 : _CopiesGroupValueList.hashCode());
		hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
		hash = hash * 31 + (_RIGHTPAREN7 == null ? 0 : _RIGHTPAREN7.hashCode());
		hash = hash * 31 + (_LEFTPAREN3 == null ? 0 : _LEFTPAREN3.hashCode());
		hash = hash * 31 + (_RIGHTPAREN6 == null ? 0 : _RIGHTPAREN6.hashCode());
		return hash;
	}

	public void accept(IAstVisitor v) {
		// A false preVisit skips this node entirely, so postVisit is not called either.
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	public void enter(Visitor v) {
		// Children are entered only when visit returns true, and endVisit runs either way; the
		// null checks matter because any slot may be empty.
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			if (_IntegerLiteral != null)
				_IntegerLiteral.accept(v);
			if (_LEFTPAREN != null)
				_LEFTPAREN.accept(v);
			if (_COMMA != null)
				_COMMA.accept(v);
			if (_LEFTPAREN4 != null)
				_LEFTPAREN4.accept(v);
			if (_CopiesGroupValueList != null)
				_CopiesGroupValueList.accept(v);
			if (_RIGHTPAREN != null)
				_RIGHTPAREN.accept(v);
			if (_RIGHTPAREN7 != null)
				_RIGHTPAREN7.accept(v);
			if (_LEFTPAREN3 != null)
				_LEFTPAREN3.accept(v);
			if (_RIGHTPAREN6 != null)
				_RIGHTPAREN6.accept(v);
		}
		v.endVisit(this);
	}

}
