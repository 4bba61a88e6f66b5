/*
 * Represents a parsed statement node with a required double-slash identifier-field token and
 * operation token, plus an optional name and an optional asterisk that may be null. The
 * constructor links every present child back to this node before calling initialize. equals,
 * hashCode and the visitor walk all treat a null optional child as absent. Two nodes therefore
 * match only when the same optional children are missing.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

public class EndcntlStatement extends ASTNode implements IEndcntlStatement {
	private ASTNodeToken _IDFIELD_DOUBLESLASH; // Terminal
	private IOptionalStepnameDecl _EndcntlName; // Nonterminal
	private ASTNodeToken _Operation; // Terminal
	private OptionalAsterisk _OptionalAsterisk; // Nonterminal

	public ASTNodeToken getIDFIELD_DOUBLESLASH() {
		return _IDFIELD_DOUBLESLASH;
	}

	public IOptionalStepnameDecl getEndcntlName() {
		return _EndcntlName;
	}

	public ASTNodeToken getOperation() {
		return _Operation;
	}

	public OptionalAsterisk getOptionalAsterisk() {
		return _OptionalAsterisk;
	}

	public EndcntlStatement(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _IDFIELD_DOUBLESLASH, IOptionalStepnameDecl _EndcntlName,
			ASTNodeToken _Operation, OptionalAsterisk _OptionalAsterisk) {
		super(leftIToken, rightIToken);
		this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
		((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
		this._EndcntlName = _EndcntlName;
		// Only the name and the asterisk are optional, so only those get a guarded parent link;
		// the two tokens must be non-null.
		if (_EndcntlName != null)
			((ASTNode) _EndcntlName).setParent(this);
		this._Operation = _Operation;
		((ASTNode) _Operation).setParent(this);
		this._OptionalAsterisk = _OptionalAsterisk;
		if (_OptionalAsterisk != null)
			((ASTNode) _OptionalAsterisk).setParent(this);
		initialize();
	}

	@SuppressWarnings("rawtypes")
	public java.util.ArrayList getAllChildren() {
		// Unlike enter, this list keeps a null entry for each absent optional child. It always has
		// four slots in a fixed order, so callers must skip nulls.
		java.util.ArrayList list = new java.util.ArrayList();
		list.add(_IDFIELD_DOUBLESLASH);
		list.add(_EndcntlName);
		list.add(_Operation);
		list.add(_OptionalAsterisk);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof EndcntlStatement))
			return false;
		if (!super.equals(o))
			return false;
		EndcntlStatement other = (EndcntlStatement) o;
		if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH))
			return false;
		if (_EndcntlName == null) {
			if (other._EndcntlName != null)
				return false;
		} else if (!_EndcntlName.equals(other._EndcntlName))
			return false;
		if (!_Operation.equals(other._Operation))
			return false;
		if (_OptionalAsterisk == null) {
			if (other._OptionalAsterisk != null)
				return false;
		} else if (!_OptionalAsterisk.equals(other._OptionalAsterisk))
			return false;
		return true;
	}

	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
		// An absent child adds 0 at its position. For example, a super hash of 1 with child hashes
		// 2, absent, 3 and absent steps through 33, 1023 and 31716 to reach 983196.
		hash = hash * 31 + (_EndcntlName == null ? 0 : _EndcntlName.hashCode());
		hash = hash * 31 + _Operation.hashCode();
		hash = hash * 31
				+ (_OptionalAsterisk == null ? 0 : _OptionalAsterisk.hashCode());
		return hash;
	}

	public void accept(lpg.runtime.IAstVisitor v) {
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	public void enter(Visitor v) {
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			_IDFIELD_DOUBLESLASH.accept(v);
			if (_EndcntlName != null)
				_EndcntlName.accept(v);
			_Operation.accept(v);
			if (_OptionalAsterisk != null)
				_OptionalAsterisk.accept(v);
		}
		v.endVisit(this);
	}
}
