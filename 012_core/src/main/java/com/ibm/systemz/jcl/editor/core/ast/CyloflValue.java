/*
 * Wraps the integer given for CYLOFL and checks it through the supplied parser against a range
 * rule while the node is constructed; otherwise it behaves like a single-child node for equality,
 * hashing and visiting.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class CyloflValue extends ASTNode implements ICyloflValue {
	private JclParser environment;
	private IJclIntegerValue _JclIntegerValue;

	public JclParser getEnvironment() {
		return environment;
	}

	public IJclIntegerValue getJclIntegerValue() {
		return _JclIntegerValue;
	}

	public CyloflValue(JclParser environment, IToken leftIToken, IToken rightIToken, IJclIntegerValue _JclIntegerValue) {
		super(leftIToken, rightIToken);
		// Storing environment before initialize() is required, because that method calls it; a
		// null environment or integer value would fail here or in initialize().
		this.environment = environment;
		this._JclIntegerValue = _JclIntegerValue;
		((ASTNode) _JclIntegerValue).setParent(this);
		initialize();
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		ArrayList list = new ArrayList();
		list.add(_JclIntegerValue);
		return list;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof CyloflValue))
			return false;
		if (!super.equals(o))
			return false;
		CyloflValue other = (CyloflValue) o;
		if (!_JclIntegerValue.equals(other._JclIntegerValue))
			return false;
		return true;
	}

	/**
	 * The hash is the super hash times 31 plus the integer value's hash, e.g. h*31 + v.
	 */
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + _JclIntegerValue.hashCode();
		return hash;
	}

	public void accept(IAstVisitor v) {
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	public void enter(Visitor v) {
		// If visit returns false the integer child is not visited, yet endVisit still runs.
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			_JclIntegerValue.accept(v);
		}
		v.endVisit(this);
	}

	void initialize() {
		// The allowed range is 0 to 99 inclusive. For example, 0 and 99 pass, and 100 falls
		// outside the range.
		environment.validateJclValue(
				getJclIntegerValue(), new IntegerParmRangeRule("CYLOFL", //$NON-NLS-1$
						0, 99, null));
	}

}
