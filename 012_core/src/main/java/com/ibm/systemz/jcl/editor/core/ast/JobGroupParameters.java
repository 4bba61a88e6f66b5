/*
 * Holds the parameter list of a job group statement: optional positional job parameters, an
 * optional separating comma and an optional chain of keyword parameters. Any of the three may be
 * null, so every method null-checks all of them. A node can therefore exist with no children at
 * all and still carry its token span.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobGroupParameters extends ASTNode implements
		IJobGroupParameters {
	private IPositionalJobParameters _PositionalJobParameters;
	private ASTNodeToken _COMMA;
	private IJobGroupKeywordParms _JobGroupKeywordParms;

	public IPositionalJobParameters getPositionalJobParameters() {
		return _PositionalJobParameters;
	}

	public ASTNodeToken getCOMMA() {
		return _COMMA;
	}

	public IJobGroupKeywordParms getJobGroupKeywordParms() {
		return _JobGroupKeywordParms;
	}

	/**
	 * No argument here is required, but each non-null one must be an ASTNode at runtime for the
	 * parent cast to succeed.
	 */
	public JobGroupParameters(IToken leftIToken, IToken rightIToken,
			IPositionalJobParameters _PositionalJobParameters,
			ASTNodeToken _COMMA, IJobGroupKeywordParms _JobGroupKeywordParms) {
		super(leftIToken, rightIToken);

		this._PositionalJobParameters = _PositionalJobParameters;
		if (_PositionalJobParameters != null)
			((ASTNode) _PositionalJobParameters).setParent(this);
		this._COMMA = _COMMA;
		if (_COMMA != null)
			((ASTNode) _COMMA).setParent(this);
		this._JobGroupKeywordParms = _JobGroupKeywordParms;
		if (_JobGroupKeywordParms != null)
			((ASTNode) _JobGroupKeywordParms).setParent(this);
		initialize();
	}

	/**
	 * A list of all of the children of this node, including the null ones.
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		// The list always has three entries in the order positional, comma, keyword chain, with
		// null where a part is absent, so an empty parameter list still gives a list of size
		// three.
		ArrayList list = new ArrayList();
		list.add(_PositionalJobParameters);
		list.add(_COMMA);
		list.add(_JobGroupKeywordParms);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this) // optimize the easy case
			return true;
		if (!(o instanceof JobGroupParameters))
			return false;
		if (!super.equals(o))
			return false;
		JobGroupParameters other = (JobGroupParameters) o;
		// Fields are compared in pairs, so two nodes that hold only positional parameters are
		// equal only if both also lack the comma and the keyword chain.
		if (_PositionalJobParameters == null) {
			if (other._PositionalJobParameters != null)
				return false;
		} else if (!_PositionalJobParameters
				.equals(other._PositionalJobParameters))
			return false;
		if (_COMMA == null) {
			if (other._COMMA != null)
				return false;
		} else if (!_COMMA.equals(other._COMMA))
			return false;
		if (_JobGroupKeywordParms == null) {
			if (other._JobGroupKeywordParms != null)
				return false;
		} else if (!_JobGroupKeywordParms
				.equals(other._JobGroupKeywordParms))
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
			// Positional parameters reach the visitor before the comma and the keyword chain,
			// following field order.
			if (_PositionalJobParameters != null)
				_PositionalJobParameters.accept(v);
			if (_COMMA != null)
				_COMMA.accept(v);
			if (_JobGroupKeywordParms != null)
				_JobGroupKeywordParms.accept(v);
		}
		v.endVisit(this);
	}

	@Override
	public int hashCode() {
		// With super hash h and all three children null, the result is h*31^3 = h*29791, wrapped
		// to int.
		int hash = super.hashCode();
		hash = hash
				* 31
				+ (_PositionalJobParameters == null ? 0
						: _PositionalJobParameters.hashCode());
		hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
		hash = hash
				* 31
				+ (_JobGroupKeywordParms == null ? 0 : _JobGroupKeywordParms
						.hashCode());
		return hash;
	}

}
