/*
 * Links job group keyword parameters into a chain. Each node holds one JobGroupKeywordParm, an
 * optional further IJobGroupKeywordParms node and an optional comma token. Visiting, equality and
 * hashing recurse through the optional link, so their call depth grows by one for each node in the
 * chain.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobGroupKeywordParms extends ASTNode implements
		IJobGroupKeywordParms {
	/**
	 * This field is required: the constructor, equals, enter and hashCode use it without a null
	 * check.
	 */
	private JobGroupKeywordParm _JobGroupKeywordParm;
	/**
	 * Null ends the chain. When it is set, this node becomes its parent, so each later node hangs
	 * under the one before it.
	 */
	private IJobGroupKeywordParms _JobGroupKeywordParms;
	private ASTNodeToken _COMMA;

	public JobGroupKeywordParm getJobGroupKeywordParm() {
		return _JobGroupKeywordParm;
	}

	public IJobGroupKeywordParms getJobGroupKeywordParms() {
		return _JobGroupKeywordParms;
	}

	public ASTNodeToken getCOMMA() {
		return _COMMA;
	}

	public JobGroupKeywordParms(IToken leftIToken, IToken rightIToken,
			JobGroupKeywordParm _JobGroupKeywordParm,
			IJobGroupKeywordParms _JobGroupKeywordParms, ASTNodeToken _COMMA) {
		super(leftIToken, rightIToken);

		this._JobGroupKeywordParm = _JobGroupKeywordParm;
		((ASTNode) _JobGroupKeywordParm).setParent(this);
		this._JobGroupKeywordParms = _JobGroupKeywordParms;
		if (_JobGroupKeywordParms != null)
			((ASTNode) _JobGroupKeywordParms).setParent(this);
		this._COMMA = _COMMA;
		if (_COMMA != null)
			((ASTNode) _COMMA).setParent(this);
		initialize();
	}

	/**
	 * A list of all of the children of this node, including the null ones.
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_JobGroupKeywordParm);
		list.add(_JobGroupKeywordParms);
		list.add(_COMMA);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this) // optimize the easy case
			return true;
		if (!(o instanceof JobGroupKeywordParms))
			return false;
		if (!super.equals(o))
			return false;
		JobGroupKeywordParms other = (JobGroupKeywordParms) o;
		if (!(_JobGroupKeywordParm.equals(other._JobGroupKeywordParm)))
			return false;
		// Two chains are equal only if they match element by element and have the same length,
		// because a null link on one side against a non-null link on the other returns false.
		if (_JobGroupKeywordParms == null) {
			if (other._JobGroupKeywordParms != null)
				return false;
		} else if (!_JobGroupKeywordParms.equals(other._JobGroupKeywordParms))
			return false;
		if (_COMMA == null) {
			if (other._COMMA != null)
				return false;
		} else if (!_COMMA.equals(other._COMMA))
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
			// The order is parameter, then the rest of the chain, then the comma, so a node's
			// comma reaches the visitor after everything linked beyond that node.
			_JobGroupKeywordParm.accept(v);
			if (_JobGroupKeywordParms != null)
				_JobGroupKeywordParms.accept(v);
			if (_COMMA != null)
				_COMMA.accept(v);
		}
		v.endVisit(this);
	}

	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + _JobGroupKeywordParm.hashCode();
		hash = hash
				* 31
				+ (_JobGroupKeywordParms == null ? 0 : _JobGroupKeywordParms
						.hashCode());
		hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
		return hash;
	}

}
