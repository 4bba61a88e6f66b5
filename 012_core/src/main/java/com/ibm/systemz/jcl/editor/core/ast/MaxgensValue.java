/*
 * Wraps the integer given for a MAXGENS parameter and checks it against a range as soon as the
 * node is built. The constructor stores the parser environment and the integer child, then calls
 * initialize. initialize asks the parser to validate that child with an integer range rule.
 * Traversal, equality and hashing deal only with this single child.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class MaxgensValue extends ASTNode implements IMaxgensValue
{
    private JclParser environment;
    private IJclIntegerValue jclIntegerValue;

    public JclParser getEnvironment()
    {
        return environment;
    }

    public IJclIntegerValue getJclIntegerValue()
    {
        return jclIntegerValue;
    }

    public MaxgensValue(JclParser environment, IToken leftIToken,
            IToken rightIToken, IJclIntegerValue jclIntegerValue)
    {
        super(leftIToken, rightIToken);

        this.environment = environment;
        // This child is required: it is cast and given its parent without a null check, so a null
        // argument makes the constructor throw NullPointerException.
        this.jclIntegerValue = jclIntegerValue;
        ((ASTNode) jclIntegerValue).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(jclIntegerValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof MaxgensValue))
            return false;
        if (!super.equals(o))
            return false;
        MaxgensValue other = (MaxgensValue) o;
        if (!jclIntegerValue.equals(other.jclIntegerValue))
            return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + jclIntegerValue.hashCode();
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
            jclIntegerValue.accept(v);
        }
        v.endVisit(this);
    }

    /**
     * Must run after both fields are assigned, because it reads environment and the integer child;
     * the rule receives 0 and 2000000000 as its bounds.
     */
    void initialize()
    {
        environment.validateJclValue(getJclIntegerValue(),
                new IntegerParmRangeRule("MAXGENS", 0, 2000000000, null));
    }
}
