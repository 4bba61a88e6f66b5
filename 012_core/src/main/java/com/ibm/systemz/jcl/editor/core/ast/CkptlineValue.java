/*
 * Parse-tree node holding one integer-value child and the JclParser it was built with, which it
 * uses to check that value. The constructor stores the parser and the child, parents the child,
 * and then calls the overridden initialize(). That method passes the child and a CKPTLINE
 * IntegerParmRangeRule to the parser's validateJclValue. Equality, hashing and traversal all go
 * through the single child.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class CkptlineValue extends ASTNode implements ICkptlineValue
{
	private JclParser environment;

	public JclParser getEnvironment() {
		return environment;
	}

    private IJclIntegerValue _JclIntegerValue;

    public IJclIntegerValue getJclIntegerValue()
    {
        return _JclIntegerValue;
    }

    public CkptlineValue(JclParser environment, IToken leftIToken, IToken rightIToken,
                         IJclIntegerValue _JclIntegerValue)
    {
       super(leftIToken, rightIToken);
        // The parser has to be stored before initialize() below runs, because the override calls a
        // method on it.
        this.environment = environment;
        this._JclIntegerValue = _JclIntegerValue;
        ((ASTNode) _JclIntegerValue).setParent(this);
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
        if (! (o instanceof CkptlineValue)) return false; 
        if (! super.equals(o)) return false;
        CkptlineValue other = (CkptlineValue) o;
        if (!_JclIntegerValue.equals(other._JclIntegerValue)) return false;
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
    void initialize() {
        // The rule is given bounds 0 and 32767. The CKPTPAGE and CKPTSEC nodes pass 1 as the lower
        // bound instead.
        environment.validateJclValue(getJclIntegerValue(),
                new IntegerParmRangeRule("CKPTLINE", 0, 32767, null));
    }
}
