/*
 * Holds a STACK operand as a tree node with one required integer child and a reference to the
 * parser. Construction stores the parser and the child, links the child to this node and then runs
 * initialize(). Here initialize() passes the integer child to the parser for a range check.
 * Equality, hashing and traversal all assume the child is present.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class StackValue extends ASTNode implements IStackValue
{
    /**
     * Read by initialize() during construction, so it must already be set when the constructor
     * reaches that call.
     */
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
     * _JclIntegerValue must be non-null: setParent, equals, hashCode and enter all dereference it
     * without a check.
     */
    public StackValue(JclParser environment, IToken leftIToken, IToken rightIToken, IJclIntegerValue _JclIntegerValue)
    {
        super(leftIToken, rightIToken);

        // The environment is assigned before initialize() because initialize() calls it.
        this.environment = environment;
        this._JclIntegerValue = _JclIntegerValue;
        ((ASTNode) _JclIntegerValue).setParent(this);
        initialize();
    }

    /**
    * A list of all children of this node, including the null ones.
    */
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
        if (!(o instanceof StackValue))
            return false;
        if (!super.equals(o))
            return false;
        StackValue other = (StackValue) o;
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

    void initialize()
    {
        // Validation runs once, at construction; whether the value passes is decided by the
        // parser's validateJclValue and the IntegerParmRangeRule labelled STACK, not by this node.
        environment.validateJclValue(this.getJclIntegerValue(),
                new IntegerParmRangeRule("STACK", 1, 2, null));
    }
}
