/*
 * Node holding one integer value and the JclParser that created it. Construction hands the value
 * to that parser's validateJclValue together with a range rule named THRESHLD with bounds 1 and
 * 99999999. Equality, hashing, child listing and traversal involve only the integer child; the
 * parser is reachable through getEnvironment.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ThreshldValue extends ASTNode implements IThreshldValue {
    private JclParser environment;
    public JclParser getEnvironment() { return environment; }
    private IJclIntegerValue _JclIntegerValue;

    public IJclIntegerValue getJclIntegerValue() {
        return _JclIntegerValue;
    }

    /**
     * The constructor stores the parser first, then the child, and calls initialize last, because
     * initialize needs both fields already set.
     */
    public ThreshldValue(JclParser environment,IToken leftIToken, IToken rightIToken, IJclIntegerValue _JclIntegerValue) {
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

    /**
     * The environment is not compared, so two nodes from different parsers can be equal when
     * super.equals and their integer children agree.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof ThreshldValue)) return false;
        if (! super.equals(o)) return false;
        ThreshldValue other = (ThreshldValue) o;
        if (! _JclIntegerValue.equals(other._JclIntegerValue)) return false;
        return true;
    }

    /**
     * For example, a super hash of 1 and a child hash of 4 give 35. Int overflow wraps silently.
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

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _JclIntegerValue.accept(v);
        }
        v.endVisit(this);
    }
    /**
     * Runs the range check once per construction. The upper bound 99999999 fits in an int, and the
     * fourth rule argument is null.
     */
    @Override
    void initialize() {
        this.environment.validateJclValue(getJclIntegerValue(), new IntegerParmRangeRule("THRESHLD", 1, 99999999, null));
    }
}
