/*
 * Tree node holding one integer value that is range-checked as the node is built. The constructor
 * keeps the parser it is given, parents the value, and calls the overridden initialize. initialize
 * asks that parser to validate the value against an INDEX range rule with bounds 1 and 31.
 * Equality, hashing and visiting use only the value child and ignore the parser.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class IndexValue extends ASTNode implements IIndexValue
{
    private JclParser environment;
    private IJclIntegerValue _JclIntegerValue;
    
    public JclParser getEnvironment() { return environment; }
    public IJclIntegerValue getJclIntegerValue() { return _JclIntegerValue; }

    public IndexValue(JclParser environment, IToken leftIToken, IToken rightIToken,
            IJclIntegerValue _JclIntegerValue) {
        super(leftIToken, rightIToken);

        // Must be assigned before initialize runs at the end of the constructor, because
        // initialize calls it.
        this.environment = environment;
        this._JclIntegerValue = _JclIntegerValue;
        ((ASTNode)_JclIntegerValue).setParent(this);

        initialize();
    }

    @SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_JclIntegerValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof IndexValue))
            return false;
        if (! super.equals(o))
            return false;

        IndexValue other = (IndexValue) o;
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


    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

	public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _JclIntegerValue.accept(v);
        }
        v.endVisit(this);
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.systemz.jcl.editor.core.ast.ASTNode#initialize()
	 */
	@Override
	void initialize() {
		// A value such as 0 or 32 lies outside the bounds 1 to 31, while 5 lies inside; what
		// follows a failed check is left to the parser's validateJclValue.
		environment.validateJclValue(getJclIntegerValue(), new IntegerParmRangeRule("INDEX", 1, 31, null));
	}

}
