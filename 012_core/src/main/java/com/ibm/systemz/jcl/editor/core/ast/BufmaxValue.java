/*
 * Wraps one integer child and, when it is built, has the parser environment validate that integer
 * against a range rule named BUFMAX with bounds 2 and 15. Traversal, equality and hashing cover
 * only the integer child and the superclass state; the environment plays no part in equals or
 * hashCode.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class BufmaxValue extends ASTNode implements IBufmaxValue
{
	/**
	 * Parser handed in by the constructor; the overriding initialize dereferences it, so it must
	 * not be null.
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
     * The environment is stored before initialize is called, as the override needs it; the integer
     * child is cast and parented unchecked, so null throws NullPointerException.
     */
    public BufmaxValue(JclParser env,IToken leftIToken, IToken rightIToken,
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
        if (! (o instanceof BufmaxValue)) return false;
        if (! super.equals(o)) return false;
        BufmaxValue other = (BufmaxValue) o;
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
     * Overrides the superclass initialize: it builds a range rule and passes it, with the integer
     * child, to validateJclValue on the parser.
     */
    @Override
    void initialize() {
    	// Note the lower bound is 2, not 1 as in the other buffer values; a BUFMAX of 1 is below
    	// it.
    	this.environment.validateJclValue(this.getJclIntegerValue(), new IntegerParmRangeRule("BUFMAX", 2, 15, null)); //$NON-NLS-1$
    }
}
