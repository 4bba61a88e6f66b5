/*
 * Wraps one integer child and, when it is built, asks the parser environment to validate that
 * integer against a range rule named BUFIN with bounds 1 and 15. Traversal, equality and hashing
 * cover only the integer child and the superclass state; the environment takes no part in equals
 * or hashCode.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class BufinValue extends ASTNode implements IBufinValue {
    /**
     * Parser passed in at construction; initialize dereferences it, so it must be non-null.
     */
    private JclParser environment;
    private IJclIntegerValue _JclIntegerValue;

    public JclParser getEnvironment() {
		return environment;
	}

	public IJclIntegerValue getJclIntegerValue() {
        return _JclIntegerValue;
    }

    /**
     * The environment is assigned before initialize is called, because the overriding initialize
     * uses it; the integer child must be non-null, since it is cast and parented without a check.
     */
    public BufinValue(JclParser env, IToken leftIToken, IToken rightIToken,
                                    IJclIntegerValue _JclIntegerValue) {
        super(leftIToken, rightIToken);

        this.environment = env;
        this._JclIntegerValue = _JclIntegerValue;
        ((ASTNode) _JclIntegerValue).setParent(this);
        initialize();
    }
    
    /**
     * A list of all children of this node, in left-to-right order.
     */
    public java.util.ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_JclIntegerValue);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof BufinValue)) return false;
        if (! super.equals(o)) return false;
        BufinValue other = (BufinValue) o;
        if (! _JclIntegerValue.equals(other._JclIntegerValue)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _JclIntegerValue.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _JclIntegerValue.accept(v);
        }
        v.endVisit(this);
    }
    
    /**
     * Replaces the superclass initialize; it only hands the integer child and a new range rule to
     * validateJclValue, and anything it reports is up to the parser.
     */
    @Override
    void initialize() {
    	// For example, a BUFIN of 16 lies above the upper bound 15 given to the rule.
    	this.environment.validateJclValue(this.getJclIntegerValue(), new IntegerParmRangeRule("BUFIN", 1, 15, null)); //$NON-NLS-1$
    }
}
