/*
 * Tree node wrapping one required integer value for the NCP parameter. On construction it records
 * the parser and asks it to check that integer against a range rule. The child is used without
 * null checks in the constructor, equals, hashCode and enter.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class NcpValue extends ASTNode implements INcpValue {
	private JclParser environment;
	private IJclIntegerValue _JclIntegerValue;

	public JclParser getEnvironment() {
		return environment;
	}

	public IJclIntegerValue getJclIntegerValue() {
		return _JclIntegerValue;
	}

	public NcpValue(JclParser environment, IToken leftIToken,
			IToken rightIToken, IJclIntegerValue _JclIntegerValue) {
		super(leftIToken, rightIToken);
		this.environment = environment;

		this._JclIntegerValue = _JclIntegerValue;
		((ASTNode) _JclIntegerValue).setParent(this);
		initialize();
	}

	/**
	 * @inheritDoc
	 */
	@SuppressWarnings("unchecked")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_JclIntegerValue);
		return list;
	}

	/**
	 * @inheritDoc
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof NcpValue))
			return false;
		if (!super.equals(o))
			return false;
		NcpValue other = (NcpValue) o;
		if (!_JclIntegerValue.equals(other._JclIntegerValue))
			return false;
		return true;
	}

	/**
	 * @inheritDoc
	 */
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + _JclIntegerValue.hashCode();
		return hash;
	}

	/**
	 * @inheritDoc
	 */
	public void accept(IAstVisitor v) {
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	/**
	 * @inheritDoc
	 */
	public void enter(Visitor v) {
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			_JclIntegerValue.accept(v);
		}
		v.endVisit(this);
	}

	void initialize() {
		// Runs at the end of the constructor, after environment and the child are set. The rule is
		// labelled NCP with bounds 1 and 255, so a value such as 300 lies above the upper bound.
		environment.validateJclValue(this.getJclIntegerValue(),
				new IntegerParmRangeRule("NCP", 1, 255, null));
	}

}
