/*
 * Models a parsed statement node holding three required children in source order: the double-slash
 * identifier-field token, a group name and an operation token. Construction links each child to
 * this node as parent, then runs initialize. equals and hashCode fold in the inherited node state
 * before the three children. The visitor methods walk the same three children in the same order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

public class EngGroupStatement extends ASTNode implements IEngGroupStatement {
	private ASTNodeToken _IDFIELD_DOUBLESLASH; // Terminal
	private IGroupName _GroupName; // Nonterminal
	private ASTNodeToken _Operation; // Terminal

	public ASTNodeToken getIDFIELD_DOUBLESLASH() {
		return _IDFIELD_DOUBLESLASH;
	}

	public IGroupName getGroupName() {
		return _GroupName;
	}

	public ASTNodeToken getOperation() {
		return _Operation;
	}

	public EngGroupStatement(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _IDFIELD_DOUBLESLASH, IGroupName _GroupName,
			ASTNodeToken _Operation) {
		super(leftIToken, rightIToken);
		this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
		((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
		this._GroupName = _GroupName;
		((ASTNode) _GroupName).setParent(this);
		this._Operation = _Operation;
		((ASTNode) _Operation).setParent(this);
		initialize();
	}

	@SuppressWarnings("rawtypes")
	public java.util.ArrayList getAllChildren() {
		java.util.ArrayList list = new java.util.ArrayList();
		list.add(_IDFIELD_DOUBLESLASH);
		list.add(_GroupName);
		list.add(_Operation);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof EngGroupStatement))
			return false;
		if (!super.equals(o))
			return false;
		EngGroupStatement other = (EngGroupStatement) o;
		if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH))
			return false;
		if (!_GroupName.equals(other._GroupName))
			return false;
		if (!_Operation.equals(other._Operation))
			return false;
		return true;
	}

	public int hashCode() {
		// Each step multiplies by 31 and adds the next child's hash, in int arithmetic that may
		// wrap. For example, a super hash of 1 with child hashes 2, 3 and 4 gives 33, 1026 and
		// then 31810.
		int hash = super.hashCode();
		hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
		hash = hash * 31 + _GroupName.hashCode();
		hash = hash * 31 + _Operation.hashCode();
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
			_GroupName.accept(v);
			_Operation.accept(v);
		}
		v.endVisit(this);
	}
}
