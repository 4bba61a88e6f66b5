/*
 * Represents a parsed statement node with a required double-slash identifier-field token and
 * operation token around an optional name that may be null. The constructor sets this node as
 * parent of each present child and calls initialize. Equality and hashing compare the inherited
 * node state, then the children in order. The visitor walk descends into the children only when
 * visit returns true.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

public class EndifStatement extends ASTNode implements IEndifStatement {
	private ASTNodeToken _IDFIELD_DOUBLESLASH; // Terminal
	private IOptionalStepnameDecl _EndifName; // Nonterminal
	private ASTNodeToken _Operation; // Terminal

	public ASTNodeToken getIDFIELD_DOUBLESLASH() {
		return _IDFIELD_DOUBLESLASH;
	}

	public IOptionalStepnameDecl getEndifName() {
		return _EndifName;
	}

	public ASTNodeToken getOperation() {
		return _Operation;
	}

	public EndifStatement(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _IDFIELD_DOUBLESLASH, IOptionalStepnameDecl _EndifName,
			ASTNodeToken _Operation) {
		super(leftIToken, rightIToken);
		this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
		((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
		this._EndifName = _EndifName;
		// Only the name may be null here; the two tokens are cast and given this parent with no
		// check.
		if (_EndifName != null)
			((ASTNode) _EndifName).setParent(this);
		this._Operation = _Operation;
		((ASTNode) _Operation).setParent(this);
		initialize();
	}

	@SuppressWarnings("rawtypes")
	public java.util.ArrayList getAllChildren() {
		java.util.ArrayList list = new java.util.ArrayList();
		list.add(_IDFIELD_DOUBLESLASH);
		// The name is added even when null, so the list always has three entries, whereas enter
		// skips the missing one.
		list.add(_EndifName);
		list.add(_Operation);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof EndifStatement))
			return false;
		if (!super.equals(o))
			return false;
		EndifStatement other = (EndifStatement) o;
		if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH))
			return false;
		if (_EndifName == null) {
			if (other._EndifName != null)
				return false;
		} else if (!_EndifName.equals(other._EndifName))
			return false;
		if (!_Operation.equals(other._Operation))
			return false;
		return true;
	}

	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
		hash = hash * 31 + (_EndifName == null ? 0 : _EndifName.hashCode());
		hash = hash * 31 + _Operation.hashCode();
		return hash;
	}

	public void accept(lpg.runtime.IAstVisitor v) {
		// When preVisit returns false, neither enter nor postVisit runs, so the whole subtree is
		// skipped. A visitor that is not a Visitor fails at the cast.
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	public void enter(Visitor v) {
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			_IDFIELD_DOUBLESLASH.accept(v);
			if (_EndifName != null)
				_EndifName.accept(v);
			_Operation.accept(v);
		}
		v.endVisit(this);
	}
}
