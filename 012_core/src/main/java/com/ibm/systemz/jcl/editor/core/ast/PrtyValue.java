/*
 * Holds an integer value node that is range-checked at construction time. After storing the parser
 * environment and the child, the constructor calls initialize. initialize hands the child to
 * validateJclValue with a rule named PRTY bounded by 0 and 255. equals, hashCode and enter
 * consider only the integer child, never the environment.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class PrtyValue extends ASTNode implements IPrtyValue
{
    private JclParser environment;
    private IJclIntegerValue _JclIntegerValue;

    public JclParser getEnvironment()
    {
        return environment;
    }
    public IJclIntegerValue getJclIntegerValue() { return _JclIntegerValue; }

    public PrtyValue(JclParser environment, IToken leftIToken, IToken rightIToken,
                     IJclIntegerValue _JclIntegerValue)
    {
        super(leftIToken, rightIToken);
        // initialize reads environment and the child, so both are assigned before it is called. If
        // either is null, a NullPointerException is thrown here.
        this.environment = environment;

        this._JclIntegerValue = _JclIntegerValue;
        ((ASTNode)_JclIntegerValue).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_JclIntegerValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof PrtyValue)) return false;
        if (! super.equals(o)) return false;
        PrtyValue other = (PrtyValue) o;
        if (! _JclIntegerValue.equals(other._JclIntegerValue)) return false;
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
        if (! v.preVisit(this)) return;
        enter(((Visitor) v));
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
        // A value such as 300 lies beyond the upper bound of 255. How it is reported is up to
        // validateJclValue, not this node.
        environment.validateJclValue(getJclIntegerValue(), new IntegerParmRangeRule("PRTY", 0, 255, null));
    }
}
