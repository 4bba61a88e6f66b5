/*
 * Tree node wrapping one integer value for RLSTMOUT and validating it through the parser when
 * constructed. The constructor records the environment and the required integer child and links
 * the child to this node as parent. It then calls initialize, which passes the child with a range
 * rule to validateJclValue. equals, hashCode and enter all use the child without a null check.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class RlstmoutValue extends ASTNode
    implements IRlstmoutValue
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

    public RlstmoutValue(JclParser environment, IToken leftIToken, IToken rightIToken, IJclIntegerValue _JclIntegerValue)
    {
        super(leftIToken, rightIToken);
        // Both fields are set before initialize because it reads the environment and the child; a
        // null child fails at the unchecked cast-and-parent step.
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
        if(!(o instanceof RlstmoutValue)) return false;
        if (!super.equals(o)) return false;
        RlstmoutValue other = (RlstmoutValue) o;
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

    void initialize()
    {
        environment.validateJclValue(getJclIntegerValue(),
                new IntegerParmRangeRule("RLSTMOUT",0,9999,null));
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

}
