/*
 * Represents a sub-parameter as a syntax-tree node made of a keyword token and a RecfmValue child,
 * both of which are required.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DDSubParm3 extends ASTNode implements IDDSubParm {
	private ASTNodeToken _Keyword;
    private IRecfmValue _RecfmValue;

	public ASTNodeToken getKeyword() {
		return _Keyword;
	}

	public IRecfmValue getRecfmValue() {
		return _RecfmValue;
	}

	/**
	 * Neither child may be null, because each is cast and parented without a check.
	 */
	public DDSubParm3(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _Keyword, IRecfmValue _RecfmValue) {
		super(leftIToken, rightIToken);

		this._Keyword = _Keyword;
		((ASTNode) _Keyword).setParent(this);
		this._RecfmValue = _RecfmValue;
		((ASTNode) _RecfmValue).setParent(this);
		initialize();
	}

	public ArrayList getAllChildren() {
		// The list always has two entries, with the keyword at index 0.
		ArrayList list = new ArrayList();
		list.add(_Keyword);
		list.add(_RecfmValue);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof DDSubParm3))
			return false;
		// The base-class comparison must pass before the children are compared.
		if (!super.equals(o))
			return false;
		DDSubParm3 other = (DDSubParm3) o;
		if (!_Keyword.equals(other._Keyword))
			return false;
		if (!_RecfmValue.equals(other._RecfmValue))
			return false;
		return true;
	}

	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + _Keyword.hashCode();
		// For example, base 1 with child hashes 1 and 1 gives (31+1)*31+1 = 993.
		hash = hash * 31 + _RecfmValue.hashCode();
		return hash;
	}

	public void accept(IAstVisitor v) {
		// A false preVisit skips this node, and v must be a Visitor for the cast.
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	public void enter(Visitor v) {
		boolean checkChildren = v.visit(this);
		// endVisit runs whether or not the two children were visited.
		if (checkChildren) {
			_Keyword.accept(v);
			_RecfmValue.accept(v);
		}
		v.endVisit(this);
	}
}
