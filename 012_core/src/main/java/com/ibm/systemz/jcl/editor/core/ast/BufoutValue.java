/*
 * Builds a tree node for a BUFOUT value that wraps exactly one integer child and makes itself that
 * child's parent. At construction it hands the child to the parser's validateJclValue along with a
 * rule named BUFOUT with bounds 1 and 15. Visitors come in through accept, which gates the whole
 * node on preVisit, and then enter, which visits the integer child only when visit returns true.
 * Equality and hashing extend the base node's with the child.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class BufoutValue extends ASTNode implements IBufoutValue {
    /**
     * Parser that built this node, kept so initialize can call its validateJclValue.
     */
    private JclParser environment;
    private IJclIntegerValue _JclIntegerValue;
    
    public JclParser getEnvironment() { return environment; }
    
    public IJclIntegerValue getJclIntegerValue() { return _JclIntegerValue; }
    
    /**
     * The child is required: a null child throws on setParent, and a child that is not an ASTNode
     * fails the cast.
     */
    public BufoutValue(JclParser environment, IToken leftIToken, IToken rightIToken,
                       IJclIntegerValue _JclIntegerValue) {
        super(leftIToken, rightIToken);
        
        this.environment = environment;
        ((ASTNode) _JclIntegerValue).setParent(this);
        this._JclIntegerValue = _JclIntegerValue;
        // Runs last so validation sees the stored child; called any earlier, getJclIntegerValue
        // would still return null.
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
        if (!(o instanceof BufoutValue)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        BufoutValue other = (BufoutValue) o;
        if (!_JclIntegerValue.equals(other._JclIntegerValue)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = (hash * 31) + _JclIntegerValue.hashCode();
        return hash;
    }
    
    public void accept(IAstVisitor v) {
        // A false preVisit skips the node entirely, so neither endVisit nor postVisit runs for it.
        if (!v.preVisit(this)) {
            return;
        }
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
        environment.validateJclValue(getJclIntegerValue(), new IntegerParmRangeRule(
                "BUFOUT", 1, 15, null));
    }
    
    
}
