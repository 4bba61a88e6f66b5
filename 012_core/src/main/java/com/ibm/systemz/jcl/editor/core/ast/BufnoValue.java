/*
 * Wraps one integer child and, when it is built, has the parser environment validate that integer
 * against a range rule named BUFNO with bounds 1 and 255. Traversal, equality and hashing cover
 * only the integer child and the superclass state; the environment is left out of equals and
 * hashCode.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class BufnoValue extends ASTNode implements IBufnoValue
{
	/**
	 * Parser given at construction; initialize calls validateJclValue on it, so it has to be
	 * non-null.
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
     * Sets environment before initialize is called, because the override reads it; the integer
     * child is required, as it is cast and parented without a null check.
     */
    public BufnoValue(JclParser env, IToken leftIToken, IToken rightIToken,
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
        if (! (o instanceof BufnoValue)) return false;
        if (! super.equals(o)) return false;
        BufnoValue other = (BufnoValue) o;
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
     * Overrides the superclass initialize, handing the integer child and a new range rule to the
     * parser's validateJclValue.
     */
    @Override
    void initialize() {
    	// For example, a BUFNO of 256 lies above the upper bound 255 given to the rule.
    	this.environment.validateJclValue(this.getJclIntegerValue(), new IntegerParmRangeRule("BUFNO", 1, 255, null)); //$NON-NLS-1$
    }
}
