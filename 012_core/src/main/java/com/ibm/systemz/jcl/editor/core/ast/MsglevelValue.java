/*
 * Interior tree node for a Msglevel value, with six children: statements, a left parenthesis, a
 * comma, messages, a right parenthesis and a symbolic. Any child may be null. The constructor
 * stores each child and sets this node as its parent, skipping absent ones. equals and hashCode
 * combine the base class result with null-aware checks of every child. A visitor walks the present
 * children in declaration order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class MsglevelValue extends ASTNode implements IMsglevelValue {
	private IMsglevelStatements _MsglevelStatements;
	private ASTNodeToken _LEFTPAREN;
	private ASTNodeToken _COMMA;
	private IMsglevelMessages _MsglevelMessages;
	private ASTNodeToken _RIGHTPAREN;
	private Symbolic _Symbolic;

	public IMsglevelStatements getMsglevelStatements() {
		return _MsglevelStatements;
	}

	public ASTNodeToken getLEFTPAREN() {
		return _LEFTPAREN;
	}

	public ASTNodeToken getCOMMA() {
		return _COMMA;
	}

	public IMsglevelMessages getMsglevelMessages() {
		return _MsglevelMessages;
	}

	public ASTNodeToken getRIGHTPAREN() {
		return _RIGHTPAREN;
	}

	public Symbolic getSymbolic() {
		return _Symbolic;
	}

	public MsglevelValue(IToken leftIToken, IToken rightIToken,
			IMsglevelStatements _MsglevelStatements, ASTNodeToken _LEFTPAREN,
			ASTNodeToken _COMMA, IMsglevelMessages _MsglevelMessages,
			ASTNodeToken _RIGHTPAREN, Symbolic _Symbolic) {
		super(leftIToken, rightIToken);

		this._MsglevelStatements = _MsglevelStatements;
		// Every child here may be null, so a parent link is set only for a child that is present.
		if (_MsglevelStatements != null)
			((ASTNode) _MsglevelStatements).setParent(this);
		this._LEFTPAREN = _LEFTPAREN;
		if (_LEFTPAREN != null)
			((ASTNode) _LEFTPAREN).setParent(this);
		this._COMMA = _COMMA;
		if (_COMMA != null)
			((ASTNode) _COMMA).setParent(this);
		this._MsglevelMessages = _MsglevelMessages;
		if (_MsglevelMessages != null)
			((ASTNode) _MsglevelMessages).setParent(this);
		this._RIGHTPAREN = _RIGHTPAREN;
		if (_RIGHTPAREN != null)
			((ASTNode) _RIGHTPAREN).setParent(this);
		this._Symbolic = _Symbolic;
		if (_Symbolic != null)
			((ASTNode) _Symbolic).setParent(this);
		initialize();
	}

	/**
	 * @inheritDoc
	 */
	@SuppressWarnings("unchecked")
	public ArrayList getAllChildren() {
		// The list always holds six entries in this fixed order, with null in the slot of any
		// absent child, so callers must allow null elements.
		ArrayList list = new ArrayList();
		list.add(_MsglevelStatements);
		list.add(_LEFTPAREN);
		list.add(_COMMA);
		list.add(_MsglevelMessages);
		list.add(_RIGHTPAREN);
		list.add(_Symbolic);
		return list;
	}

	/**
	 * @inheritDoc
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof MsglevelValue))
			return false;
		// The base class comparison must pass first. After that, each child pair must be both null
		// or equal for the nodes to match.
		if (!super.equals(o))
			return false;
		MsglevelValue other = (MsglevelValue) o;
		if (_MsglevelStatements == null) {
			if (other._MsglevelStatements != null)
				return false;
		} else if (!_MsglevelStatements.equals(other._MsglevelStatements))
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
		if (_MsglevelMessages == null) {
			if (other._MsglevelMessages != null)
				return false;
		} else if (!_MsglevelMessages.equals(other._MsglevelMessages))
			return false;
		if (_RIGHTPAREN == null) {
			if (other._RIGHTPAREN != null)
				return false;
		} else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
			return false;
		if (_Symbolic == null) {
			if (other._Symbolic != null)
				return false;
		} else if (!_Symbolic.equals(other._Symbolic))
			return false;
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public int hashCode() {
		// Starts from the base hash and folds in each child with multiplier 31, using 0 for a null
		// child, matching the null handling in equals. For example, a base hash of 1 with all
		// children null gives 31^6 = 887503681.
		int hash = super.hashCode();
		hash = hash * 31
				+ (_MsglevelStatements == null ? 0 : _MsglevelStatements
						.hashCode());
		hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
		hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
		hash = hash * 31
				+ (_MsglevelMessages == null ? 0 : _MsglevelMessages.hashCode());
		hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
		hash = hash * 31 + (_Symbolic == null ? 0 : _Symbolic.hashCode());
		return hash;
	}

	/**
	 * @inheritDoc
	 */
	public void accept(IAstVisitor v) {
		// If preVisit returns false, the whole node is skipped, including postVisit. Otherwise the
		// visitor is cast to Visitor, which throws ClassCastException for any other IAstVisitor.
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	/**
	 * @inheritDoc
	 */
	public void enter(Visitor v) {
		// When visit returns false the children are skipped, but endVisit still runs. Children are
		// visited in the same order getAllChildren lists them.
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			if (_MsglevelStatements != null)
				_MsglevelStatements.accept(v);
			if (_LEFTPAREN != null)
				_LEFTPAREN.accept(v);
			if (_COMMA != null)
				_COMMA.accept(v);
			if (_MsglevelMessages != null)
				_MsglevelMessages.accept(v);
			if (_RIGHTPAREN != null)
				_RIGHTPAREN.accept(v);
			if (_Symbolic != null)
				_Symbolic.accept(v);
		}
		v.endVisit(this);
	}

}
