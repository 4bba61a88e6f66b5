/*
 * Models a whole job group statement: an identifier-field token, a group name, an operation token
 * and an optional parameter list. The first three are required, because the constructor, equals,
 * enter and hashCode use them without null checks; only the parameters may be absent. Visiting
 * walks the four children in that order, so the parameter subtree is reached last.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobGroupStatement extends ASTNode implements
		IJobGroupStatement {
	private ASTNodeToken _IDFIELD_DOUBLESLASH;
	private IGroupName _GroupName;
	private ASTNodeToken _Operation;
	private IJobGroupParameters _JobGroupParameters;

	public ASTNodeToken getIDFIELD_DOUBLESLASH() {
		return _IDFIELD_DOUBLESLASH;
	}

	public IGroupName getGroupName() {
		return _GroupName;
	}

	public ASTNodeToken getOperation() {
		return _Operation;
	}

	public IJobGroupParameters getJobGroupParameters() {
		return _JobGroupParameters;
	}

	public JobGroupStatement(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _IDFIELD_DOUBLESLASH, IGroupName _GroupName,
			ASTNodeToken _Operation, IJobGroupParameters _JobGroupParameters) {
		super(leftIToken, rightIToken);

		// The three required children get parent links without a null check, so passing null for
		// any of them throws NullPointerException here, before initialize() runs.
		this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
		((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
		// This field is typed as IGroupName but is cast to ASTNode, so the object passed in must
		// also be an ASTNode.
		this._GroupName = _GroupName;
		((ASTNode) _GroupName).setParent(this);
		this._Operation = _Operation;
		((ASTNode) _Operation).setParent(this);
		this._JobGroupParameters = _JobGroupParameters;
		if (_JobGroupParameters != null)
			((ASTNode) _JobGroupParameters).setParent(this);
		initialize();
	}

	/**
	 * A list of all of the children of this node, including the null ones.
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_IDFIELD_DOUBLESLASH);
		list.add(_GroupName);
		list.add(_Operation);
		list.add(_JobGroupParameters);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this) // optimize the easy case
			return true;
		if (!(o instanceof JobGroupStatement))
			return false;
		if (!super.equals(o))
			return false;
		JobGroupStatement other = (JobGroupStatement) o;
		// Required children are compared directly; the optional parameter lists count as equal
		// when both are null.
		if (!(_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)))
			return false;
		if (!(_GroupName.equals(other._GroupName)))
			return false;
		if (!(_Operation.equals(other._Operation)))
			return false;
		if (_JobGroupParameters == null) {
			if (other._JobGroupParameters != null)
				return false;
		} else if (!_JobGroupParameters.equals(other._JobGroupParameters))
			return false;
		return true;
	}

	/**
	 * Walk the tree of this AST.
	 */
	public void accept(IAstVisitor v) {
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
			if (_JobGroupParameters != null)
				_JobGroupParameters.accept(v);
		}
		v.endVisit(this);
	}

	@Override
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
		hash = hash * 31 + _GroupName.hashCode();
		hash = hash * 31 + _Operation.hashCode();
		// With no parameters and super hash h, the result is ((h*31+a)*31+b)*31+c, then times 31
		// plus 0, where a, b and c are the hashes of the three required children.
		hash = hash * 31
				+ (_JobGroupParameters == null ? 0 : _JobGroupParameters
						.hashCode());
		return hash;
	}

}
