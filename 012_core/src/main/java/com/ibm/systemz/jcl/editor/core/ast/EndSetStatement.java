/*
 * Holds one parsed statement node built from three required children: the leading double-slash
 * identifier-field token, a group name and an operation token. The constructor stores each child
 * and makes this node its parent, then calls initialize. equals and hashCode combine the inherited
 * node state with all three children. accept and enter drive a visitor through the children in
 * source order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

public class EndSetStatement extends ASTNode implements IEndSetStatement {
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

	public EndSetStatement(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _IDFIELD_DOUBLESLASH, IGroupName _GroupName,
			ASTNodeToken _Operation) {
		// Each child passed in must be non-null, because it is cast and setParent is called on it
		// with no null check.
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
		if (!(o instanceof EndSetStatement))
			return false;
		if (!super.equals(o))
			return false;
		EndSetStatement other = (EndSetStatement) o;
		if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH))
			return false;
		if (!_GroupName.equals(other._GroupName))
			return false;
		if (!_Operation.equals(other._Operation))
			return false;
		return true;
	}

	public int hashCode() {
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
