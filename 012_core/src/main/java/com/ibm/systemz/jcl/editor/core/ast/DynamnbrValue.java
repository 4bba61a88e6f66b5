/*
 * Holds a DYNAMNBR value as a node with a single required integer child, and hands that child to
 * the parser for a range check while the node is built. The parser passed to the constructor is
 * kept as the node's environment and is used by initialize.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class DynamnbrValue extends ASTNode implements IDynamnbrValue {
    private JclParser environment;
    private IJclIntegerValue _JclIntegerValue;

    public JclParser getEnvironment() { return environment; }
    public IJclIntegerValue getJclIntegerValue() { return _JclIntegerValue; }

    public DynamnbrValue(JclParser environment, IToken leftIToken, IToken rightIToken,
                         IJclIntegerValue _JclIntegerValue) {
        super(leftIToken, rightIToken);
        // environment has to be assigned before initialize runs, because initialize calls
        // validateJclValue on it; a null parser would throw NullPointerException there.
        this.environment = environment;

        // The integer child is required: it is linked, compared, hashed and visited without null
        // checks.
        this._JclIntegerValue = _JclIntegerValue;
        ((ASTNode) _JclIntegerValue).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public java.util.ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_JclIntegerValue);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof DynamnbrValue)) return false;
        if (! super.equals(o)) return false;
        DynamnbrValue other = (DynamnbrValue) o;
        if (! _JclIntegerValue.equals(other._JclIntegerValue)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _JclIntegerValue.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        this.enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) _JclIntegerValue.accept(v);
        v.endVisit(this);
    }

    /**
     * Asks the parser to validate the integer child against a rule labelled DYNAMNBR with bounds 0
     * and 3273. What happens to a value outside them is decided inside validateJclValue, not here.
     */
    void initialize() {
        environment.validateJclValue(getJclIntegerValue(), new IntegerParmRangeRule("DYNAMNBR", 0, 3273, null));

    }
}
