/*
 * Pairs a control keyword with its value or value list as one parsed node; both parts are
 * required, the constructor parents them, and equals, hashCode and the visitor walk always take
 * the keyword first, then the value.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ControlKeywordParm extends ASTNode implements IControlKeywordParm {
	private IControlParmKeyword _Keyword;
	private IJclAnyValueOrList _JclAnyValueOrList;

	public IControlParmKeyword getKeyword() {
		return _Keyword;
	}

	public IJclAnyValueOrList getJclAnyValueOrList() {
		return _JclAnyValueOrList;
	}

	public ControlKeywordParm(IToken leftIToken, IToken rightIToken, IControlParmKeyword _Keyword,
			IJclAnyValueOrList _JclAnyValueOrList) {
		super(leftIToken, rightIToken);

		// Neither argument may be null: both are cast and given this node as parent with no check,
		// and equals, hashCode and enter dereference them as well.
		this._Keyword = _Keyword;
		((ASTNode) _Keyword).setParent(this);
		this._JclAnyValueOrList = _JclAnyValueOrList;
		((ASTNode) _JclAnyValueOrList).setParent(this);
		initialize();
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_Keyword);
		list.add(_JclAnyValueOrList);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ControlKeywordParm))
			return false;
		if (!super.equals(o))
			return false;
		ControlKeywordParm other = (ControlKeywordParm) o;
		if (!_Keyword.equals(other._Keyword))
			return false;
		if (!_JclAnyValueOrList.equals(other._JclAnyValueOrList))
			return false;
		return true;
	}

	public int hashCode() {
		// The keyword's hash goes in first, so the same two hashes in swapped roles give a
		// different result.
		int hash = super.hashCode();
		hash = hash * 31 + _Keyword.hashCode();
		hash = hash * 31 + _JclAnyValueOrList.hashCode();
		return hash;
	}

	public void accept(IAstVisitor v) {
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	public void enter(Visitor v) {
		// Returning false from visit skips both children, but endVisit still runs.
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			_Keyword.accept(v);
			_JclAnyValueOrList.accept(v);
		}
		v.endVisit(this);
	}

}
