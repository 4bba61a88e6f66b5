/*
 * Statement node built from a leading double-slash identifier token, an optional name declaration,
 * an operation token and a keyword parameter list. Only the name may be null. The constructor,
 * equals, hashCode and enter all use the other three fields without null checks.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class XmitJclStatement extends ASTNode implements IXmitJclStatement {
	private ASTNodeToken _IDFIELD_DOUBLESLASH;
	private IOptionalStepnameDecl _XmitJclName;
	private ASTNodeToken _Operation;
	private XmitKeywordParmsList _XmitKeywordParmsList;

	public ASTNodeToken getIDFIELD_DOUBLESLASH() {
		return _IDFIELD_DOUBLESLASH;
	}

	public IOptionalStepnameDecl getXmitJclName() {
		return _XmitJclName;
	}

	public ASTNodeToken getOperation() {
		return _Operation;
	}

	public XmitKeywordParmsList getXmitKeywordParmsList() {
		return _XmitKeywordParmsList;
	}

	/**
	 * _IDFIELD_DOUBLESLASH, _Operation and _XmitKeywordParmsList are reparented unconditionally,
	 * so passing null for any of them throws NullPointerException here. Only _XmitJclName is
	 * checked.
	 */
	public XmitJclStatement(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _IDFIELD_DOUBLESLASH, IOptionalStepnameDecl _XmitJclName,
			ASTNodeToken _Operation,
			XmitKeywordParmsList _XmitKeywordParmsList) {
		super(leftIToken, rightIToken);
		this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
		((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
		this._XmitJclName = _XmitJclName;
		if (_XmitJclName != null)
			((ASTNode) _XmitJclName).setParent(this);
		this._Operation = _Operation;
		((ASTNode) _Operation).setParent(this);
		this._XmitKeywordParmsList = _XmitKeywordParmsList;
		((ASTNode) _XmitKeywordParmsList).setParent(this);
		initialize();
	}

	/**
	 * Holds four entries in field order, and the second is null when no name was given.
	 */
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_IDFIELD_DOUBLESLASH);
		list.add(_XmitJclName);
		list.add(_Operation);
		list.add(_XmitKeywordParmsList);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof XmitJclStatement))
			return false;
		if (!super.equals(o))
			return false;
		XmitJclStatement other = (XmitJclStatement) o;
		if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH))
			return false;
		if (_XmitJclName == null) {
			if (other._XmitJclName != null)
				return false;
		} else if (!_XmitJclName.equals(other._XmitJclName))
			return false;
		if (!_Operation.equals(other._Operation))
			return false;
		if (!_XmitKeywordParmsList.equals(other._XmitKeywordParmsList))
			return false;
		return true;
	}

	/**
	 * Required fields are hashed directly, and the optional name contributes 0 when null. Each
	 * step multiplies by 31.
	 */
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
		hash = hash * 31 + (_XmitJclName == null ? 0 : _XmitJclName.hashCode());
		hash = hash * 31 + _Operation.hashCode();
		hash = hash * 31 + _XmitKeywordParmsList.hashCode();
		return hash;
	}

	public void accept(IAstVisitor v) {
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	/**
	 * When visit returns true, the three required children are always visited and the name only if
	 * present. endVisit runs either way.
	 */
	public void enter(Visitor v) {
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			_IDFIELD_DOUBLESLASH.accept(v);
			if (_XmitJclName != null)
				_XmitJclName.accept(v);
			_Operation.accept(v);
			_XmitKeywordParmsList.accept(v);
		}
		v.endVisit(this);
	}
}
