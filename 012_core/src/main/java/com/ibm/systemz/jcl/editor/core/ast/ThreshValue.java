/*
 * Node holding one integer value plus the JclParser that built it. On construction it asks that
 * parser to check the value against a range rule named THRESH with bounds 0 and 100. The parser is
 * kept as environment and exposed through getEnvironment. Traversal, equality and hashing cover
 * only the integer child, not the environment.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ThreshValue extends ASTNode implements IThreshValue {
    private JclParser environment;
    public JclParser getEnvironment() { return environment; }
    private IJclIntegerValue _JclIntegerValue;

    public IJclIntegerValue getJclIntegerValue() {
        return _JclIntegerValue;
    }

    /**
     * Both environment and the child must be assigned before initialize runs, because the
     * overridden initialize reads both. Moving initialize above either assignment would pass null.
     */
    public ThreshValue(JclParser environment,IToken leftIToken, IToken rightIToken, IJclIntegerValue _JclIntegerValue) {
        super(leftIToken, rightIToken);
        this.environment=environment;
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

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof ThreshValue)) return false;
        if (! super.equals(o)) return false;
        ThreshValue other = (ThreshValue) o;
        if (! _JclIntegerValue.equals(other._JclIntegerValue)) return false;
        return true;
    }

    /**
     * For example, a super hash of 2 and a child hash of 5 give 2*31+5 = 67.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _JclIntegerValue.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * The integer child is visited only when visit returns true; endVisit runs regardless.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _JclIntegerValue.accept(v);
        }
        v.endVisit(this);
    }
    /**
     * Overrides the base initialize, which the constructor calls last, so validation runs once per
     * node. The bounds 0 and 100 are passed with a null fourth argument.
     */
    @Override
    void initialize() {
        this.environment.validateJclValue(getJclIntegerValue(), new IntegerParmRangeRule("THRESH", 0, 100, null));
    }

}
