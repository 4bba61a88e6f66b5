/*
 * Wraps one integer child and, when it is built, has the parser environment validate that integer
 * against a range rule named BUFL with bounds 1 and 32760. Traversal, equality and hashing cover
 * only the integer child and the superclass state; the environment is ignored by equals and
 * hashCode.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class BuflValue extends ASTNode implements IBuflValue
{
    /**
     * Parser supplied by the constructor; initialize calls into it, so a null here throws
     * NullPointerException during construction.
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
     * environment is set before initialize runs, since the override below uses it; the integer
     * child is cast and parented with no null check, so it is required.
     */
    public BuflValue(JclParser env, IToken leftIToken, IToken rightIToken,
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
        if (! (o instanceof BuflValue)) return false;
        if (! super.equals(o)) return false;
        BuflValue other = (BuflValue) o;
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
     * Overrides the superclass initialize to pass the integer child and a fresh range rule to
     * validateJclValue; the outcome is handled by the parser.
     */
    @Override
    void initialize() {
    	// For example, a BUFL of 0 lies below the lower bound 1 given to the rule.
    	this.environment.validateJclValue(this.getJclIntegerValue(), new IntegerParmRangeRule("BUFL", 1, 32760, null)); //$NON-NLS-1$
    }
}
