/*
 * Wraps one integer value as a tree node, keeps the parser passed in, and on construction asks
 * that parser to check the value against a rule named PORTNO with bounds 1 and 65535. Visitors
 * reach the integer child through accept and enter, and equality and hashing include it.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class PortnoValue extends ASTNode implements IPortnoValue
{
    private JclParser environment;

    public JclParser getEnvironment()
    {
        return environment;
    }

    private IJclIntegerValue _JclIntegerValue;

    public IJclIntegerValue getJclIntegerValue()
    {
        return _JclIntegerValue;
    }

    /**
     * The integer child is cast and given a parent with no null check, so it must be non-null.
     * Both the environment and the child are stored before initialize runs, because initialize
     * reads both of them.
     */
    public PortnoValue(JclParser environment, IToken leftIToken, IToken rightIToken, IJclIntegerValue _JclIntegerValue)
    {
        super(leftIToken, rightIToken);
        this.environment = environment;
        this._JclIntegerValue = _JclIntegerValue;
        ((ASTNode) _JclIntegerValue).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_JclIntegerValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof PortnoValue))
            return false;
        if (!super.equals(o))
            return false;
        PortnoValue other = (PortnoValue) o;
        if (!_JclIntegerValue.equals(other._JclIntegerValue))
            return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _JclIntegerValue.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this))
            return;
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

    @Override
    void initialize()
    {

        // This check runs from the constructor, once per node. The last argument of the rule is
        // left null.
        this.environment.validateJclValue(getJclIntegerValue(), new IntegerParmRangeRule("PORTNO", 1, 65535, null));

    }
}
