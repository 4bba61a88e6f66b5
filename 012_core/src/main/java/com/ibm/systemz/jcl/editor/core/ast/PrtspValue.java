/*
 * Holds an integer value node and checks its range as soon as it is built. The constructor stores
 * the parser environment and the child. initialize then passes the child to the parser's
 * validateJclValue with a rule named PRTSP bounded by 0 and 3. Equality, hashing and visiting
 * cover only the integer child, not the environment.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class PrtspValue extends ASTNode implements IPrtspValue
{
    private JclParser environment;
    private IJclIntegerValue _JclIntegerValue;

    public JclParser getEnvironment()
    {
        return environment;
    }
    public IJclIntegerValue getJclIntegerValue() { return _JclIntegerValue; }

    public PrtspValue(JclParser environment, IToken leftIToken, IToken rightIToken,
                      IJclIntegerValue _JclIntegerValue)
    {
        super(leftIToken, rightIToken);
        // environment must be set before initialize runs, because initialize calls through it. A
        // null environment or a null integer child throws NullPointerException in this
        // constructor.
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
        if (! (o instanceof PrtspValue)) return false;
        if (! super.equals(o)) return false;
        PrtspValue other = (PrtspValue) o;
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
        // What happens to a value outside the bounds, such as 5 against 0 and 3, is decided by
        // validateJclValue. This node only supplies the rule.
        environment.validateJclValue(getJclIntegerValue(), new IntegerParmRangeRule("PRTSP", 0, 3, null));
    }
}
