/*
 * Builds a tree node for a BUFSIZE value holding one required integer child and makes itself that
 * child's parent. After the fields are set, the constructor passes the child to the parser's
 * validateJclValue with a rule named BUFSIZE and bounds 31 and 65535. Traversal runs accept, which
 * gates on preVisit, then enter, which visits the child only if visit returns true, and endVisit
 * always follows. Equality needs the same class, the same base node and an equal child.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class BufsizeValue extends ASTNode implements IBufsizeValue {
    private JclParser environment;
    private IJclIntegerValue _JclIntegerValue;
    
    public JclParser getEnvironment() { return environment; }
    
    public IJclIntegerValue getJclIntegerValue() { return _JclIntegerValue; }
    
    public BufsizeValue(JclParser environment, IToken leftIToken, IToken rightIToken,
                        IJclIntegerValue _JclIntegerValue) {
        super(leftIToken, rightIToken);
        
        this.environment = environment;
        ((ASTNode) _JclIntegerValue).setParent(this);
        this._JclIntegerValue = _JclIntegerValue;
        // Must follow the field assignment, because initialize reads the child through
        // getJclIntegerValue.
        initialize();
    }
    
    
    
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_JclIntegerValue);
        return list;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BufsizeValue)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        BufsizeValue other = (BufsizeValue) o;
        if (!_JclIntegerValue.equals(other._JclIntegerValue)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Folds the child hash into the base hash: with a base of 7 and a child of 3, the result
        // is 7*31+3 = 220, and larger values wrap in int arithmetic.
        int hash = super.hashCode();
        hash = (hash * 31) + _JclIntegerValue.hashCode();
        return hash;
    }
    
    public void accept(IAstVisitor v) {
        if (!v.preVisit(this)) {
            return;
        }
        // Any visitor passed here must also be a Visitor, or this cast throws ClassCastException.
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
    
    
    @Override
    void initialize() {
        // A value of 30 lies below the lower bound 31 given to this rule.
        environment.validateJclValue(getJclIntegerValue(), new IntegerParmRangeRule(
                "BUFSIZE", 31, 65535, null));
    }
    
}
