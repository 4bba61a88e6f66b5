/*
 * Node holding one required integer value and the JclParser it was built with. Construction stores
 * both and then runs initialize. initialize asks that parser to check the integer against an
 * IntegerParmRangeRule labelled KEYLEN with bounds 0 and 255.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class KeylenValue extends ASTNode implements IKeylenValue {
	private JclParser environment;
	
    private IJclIntegerValue _JclIntegerValue;
    public JclParser getEnvironment() {
    	return environment;
    }

    public IJclIntegerValue getJclIntegerValue() {
        return _JclIntegerValue;
    }

    /**
     * _JclIntegerValue must not be null, because setParent is called on it without a guard and
     * equals, hashCode and enter also dereference it. environment is assigned before initialize so
     * that the range check has a parser to call.
     */
    public KeylenValue(JclParser environment, IToken leftIToken, IToken rightIToken,
            IJclIntegerValue _JclIntegerValue) {
        super(leftIToken, rightIToken);

        this.environment = environment;
        
        this._JclIntegerValue = _JclIntegerValue;
        ((ASTNode) _JclIntegerValue).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_JclIntegerValue);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof KeylenValue))
            return false;
        if (!super.equals(o))
            return false;
        KeylenValue other = (KeylenValue) o;
        // Unlike the nullable children of sibling nodes, the single child is compared directly,
        // after super.equals has passed.
        if (!_JclIntegerValue.equals(other._JclIntegerValue))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _JclIntegerValue.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this))
            return;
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

    /**
     * Overrides the package-visible hook called at the end of the constructor. How a value outside
     * 0 to 255, such as 300, is handled is left to validateJclValue.
     */
    @Override
    void initialize() {
    	environment.validateJclValue(getJclIntegerValue(), 
    			new IntegerParmRangeRule("KEYLEN", 0, 255, null));
    }
}
