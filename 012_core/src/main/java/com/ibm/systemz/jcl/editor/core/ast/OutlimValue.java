/*
 * Wraps a single integer child and, while it is being constructed, checks that child against a
 * range rule through the parser it is given.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class OutlimValue extends ASTNode implements IOutlimValue {
	/**
	 * The parser is used for validation; it is assigned before initialize runs because the
	 * override below needs it.
	 */
	private JclParser environment;
    private IJclIntegerValue _JclIntegerValue;
  
    public JclParser getEnvironment()
    {
    	return environment;
    }
    /**
     * Getter of the child _JclIntegerValue <b>OutlimValue ::= JclIntegerValue</b>
     */
    public IJclIntegerValue getJclIntegerValue() {
        return _JclIntegerValue;
    }

    public OutlimValue(JclParser environment, IToken leftIToken, IToken rightIToken,
                       IJclIntegerValue _JclIntegerValue) {
        super(leftIToken, rightIToken);
        this.environment = environment;
        this._JclIntegerValue = _JclIntegerValue;
        ((ASTNode) _JclIntegerValue).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public java.util.ArrayList getAllChildren() {
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(_JclIntegerValue);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OutlimValue)) return false;
        if (!super.equals(o)) return false;
        OutlimValue other = (OutlimValue) o;
        if (!_JclIntegerValue.equals(other._JclIntegerValue)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _JclIntegerValue.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _JclIntegerValue.accept(v);
        }
        v.endVisit(this);
    }

	/**
	 * Called from the constructor, so validation runs once per node. The rule passes the label
	 * OUTLIM with bounds 0 and 16777215 to the parser.
	 */
	@Override
	void initialize() {
		// cannot be less than 0
		environment.validateJclValue(getJclIntegerValue(),
				new IntegerParmRangeRule("OUTLIM", //$NON-NLS-1$
						0, 16777215, null));
	}
}
