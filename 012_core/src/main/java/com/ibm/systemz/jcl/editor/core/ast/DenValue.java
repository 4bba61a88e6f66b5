/*
 * Holds one integer value as a child node and checks it against a range rule for DEN when the node
 * is built. The constructor records the parser and the child, links the child to this node, and
 * then calls initialize, which passes the value to the parser's validateJclValue. The parser must
 * therefore be assigned before that call.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class DenValue extends ASTNode implements IDenValue {
    private JclParser environment;
    private IJclIntegerValue _JclIntegerValue;

    public JclParser getEnvironment() { return environment; }
    public IJclIntegerValue getJclIntegerValue() { return _JclIntegerValue; }

    public DenValue(JclParser environment, IToken leftIToken, IToken rightIToken, IJclIntegerValue _JclIntegerValue) {
        super(leftIToken, rightIToken);

        this.environment = environment;
        this._JclIntegerValue = _JclIntegerValue;
        ((ASTNode) _JclIntegerValue).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the nulls.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_JclIntegerValue);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DenValue)) return false;
        if (!super.equals(o)) return false;
        DenValue other = (DenValue) o;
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
        if (!v.preVisit(this)) return;
        enter((Visitor)v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _JclIntegerValue.accept(v);
        }
        v.endVisit(this);
    }

    void initialize() {
        IJclIntegerValue value = this.getJclIntegerValue();
        // A new rule object is built for each node; validateJclValue decides how a failing value
        // is reported.
        environment.validateJclValue(value, new IntegerParmRangeRule("DEN", 1, 4, null));
    }
}
