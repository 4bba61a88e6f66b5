/*
 * Holds a LINECT integer value and checks it against bounds 0 and 255 as soon as the node is
 * built. The constructor keeps the parser as the environment, attaches the integer child and then
 * calls initialize, which passes that child and an IntegerParmRangeRule to the parser's
 * validateJclValue. The child is required: visiting, equals and hashCode use it with no null
 * check, so a null child throws NullPointerException.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerParmRangeRule;

import lpg.runtime.IToken;

public class LinectValue extends ASTNode implements ILinectValue {
    private JclParser environment;
    private IJclIntegerValue _JclIntegerValue;
    
    public JclParser getEnvironment() {
            return environment;
        }
        
    public IJclIntegerValue getJclIntegerValue() {
            return _JclIntegerValue;
        }

        public LinectValue(JclParser environment, IToken leftIToken, IToken rightIToken,
                IJclIntegerValue _JclIntegerValue) {
            super(leftIToken, rightIToken);
            
            // environment must be assigned before initialize runs, since initialize calls
            // validateJclValue on it; calling initialize earlier would throw NullPointerException.
            this.environment = environment;
            this._JclIntegerValue = _JclIntegerValue;
            ((ASTNode) _JclIntegerValue).setParent(this);
            initialize();
        }

        /**
         * A list of all children of this node, including the null ones.
         */
        @SuppressWarnings("unchecked")
        public java.util.ArrayList getAllChildren() {
            java.util.ArrayList list = new java.util.ArrayList();
            list.add(_JclIntegerValue);
            return list;
        }

        public void accept(lpg.runtime.IAstVisitor v) {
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

        public boolean equals(Object o) {
            if (o == this)
                return true;
            if (!(o instanceof LinectValue))
                return false;
            if (!super.equals(o))
                return false;
            LinectValue other = (LinectValue) o;
            if (!_JclIntegerValue.equals(other._JclIntegerValue))
                return false;
            return true;
        }

        public int hashCode() {
            int hash = super.hashCode();
            hash = (hash * 31) + _JclIntegerValue.hashCode();
            return hash;
        }

        @Override
        void initialize() {
            // Replaces ASTNode's initialize hook; the bounds passed are 0 and 255, and how a value
            // outside them is reported is left to validateJclValue.
            environment.validateJclValue(getJclIntegerValue(), new IntegerParmRangeRule("LINECT", 0, 255, null));
        }
}
