/*
 * Tree node wrapping one integer value for RETRYL and checking it against a numeric range as soon
 * as the node is built. The constructor stores the parser environment and the integer child, then
 * calls the overriding initialize. initialize hands the child and a range rule to the parser's
 * validateJclValue. Traversal, equality and hashing treat the integer child as always present.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class RetrylValue extends ASTNode
    implements IRetrylValue
{
    private JclParser environment;
    private IJclIntegerValue _JclIntegerValue;

    public JclParser getEnvironment()
    {
        return environment;
    }

    public IJclIntegerValue getJclIntegerValue()
    {
        return _JclIntegerValue;
    }

    public RetrylValue(JclParser environment, IToken leftIToken, IToken rightIToken, IJclIntegerValue _JclIntegerValue)
    {
        super(leftIToken, rightIToken);
        // The environment and child must be assigned before initialize runs, because initialize
        // reads both. The child must be non-null, since it is cast and parented without a check.
        this.environment = environment;
        this._JclIntegerValue = _JclIntegerValue;
        ((ASTNode) _JclIntegerValue).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the nulls, if any.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_JclIntegerValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if(o == this) return true;
        if(!(o instanceof RetrylValue)) return false;
        if (!super.equals(o)) return false;
        RetrylValue other = (RetrylValue) o;
        if (! _JclIntegerValue.equals(other._JclIntegerValue))
            return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _JclIntegerValue.hashCode();

        return hash;
    }

    @Override
    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _JclIntegerValue.accept(v);
        }
        v.endVisit(this);
    }

    @Override
    void initialize()
    {
        // The rule carries the name RETRYL and the bounds 0 and 32767; how a value outside them is
        // reported is left to validateJclValue.
        environment.validateJclValue(this.getJclIntegerValue(),
                new IntegerParmRangeRule("RETRYL",0,32767,null));
    }
}
