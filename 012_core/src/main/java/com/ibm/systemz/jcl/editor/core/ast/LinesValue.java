/*
 * Holds a LINES value as a node with an output-limiting parameter child and a Symbolic child,
 * either of which may be null. The constructor keeps the parser, parents each child that is
 * present and then calls initialize, which range-checks the output-limiting parameter against
 * bounds 0 and 999999 only when it is an OutputLimitingParameter instance. Visiting, equals and
 * hashCode treat both children as optional and handle them in the same order, output-limiting
 * parameter first, then Symbolic.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;

import lpg.runtime.IToken;

public class LinesValue extends ASTNode implements ILinesValue {
    private JclParser environment;
    private IOutputLimitingParameter _OutputLimitingParameter;
    private Symbolic _Symbolic;
    
    public JclParser getEnvironment() {
            return environment;
        }
        
    public IOutputLimitingParameter getOutputLimitingParameter() {
            return _OutputLimitingParameter;
        }

        public Symbolic getSymbolic() {
            return _Symbolic;
        }

        public LinesValue(JclParser environment, IToken leftIToken, IToken rightIToken,
                IOutputLimitingParameter _OutputLimitingParameter,
                Symbolic _Symbolic) {
            super(leftIToken, rightIToken);
            
            this.environment = environment;
            this._OutputLimitingParameter = _OutputLimitingParameter;
            // A child is parented only when present; the cast assumes a non-null child extends
            // ASTNode.
            if (_OutputLimitingParameter != null)
                ((ASTNode) _OutputLimitingParameter).setParent(this);
            this._Symbolic = _Symbolic;
            if (_Symbolic != null)
                ((ASTNode) _Symbolic).setParent(this);
            // Runs after both children are stored, so the range check sees the final parameter.
            initialize();
        }

        /**
         * A list of all children of this node, including the null ones.
         */
        @SuppressWarnings("unchecked")
        public java.util.ArrayList getAllChildren() {
            // Two entries in fixed order with nulls kept, so index 0 is always the output-limiting
            // parameter slot and index 1 the Symbolic slot.
            java.util.ArrayList list = new java.util.ArrayList();
            list.add(_OutputLimitingParameter);
            list.add(_Symbolic);
            return list;
        }

        public void accept(lpg.runtime.IAstVisitor v) {
            if (!v.preVisit(this))
                return;
            enter((Visitor) v);
            v.postVisit(this);
        }

        public void enter(Visitor v) {
            // endVisit runs whether or not visit asked for the children to be walked.
            boolean checkChildren = v.visit(this);
            if (checkChildren) {
                if (_OutputLimitingParameter != null)
                    _OutputLimitingParameter.accept(v);
                if (_Symbolic != null)
                    _Symbolic.accept(v);
            }
            v.endVisit(this);
        }

        public boolean equals(Object o) {
            if (o == this)
                return true;
            if (!(o instanceof LinesValue))
                return false;
            if (!super.equals(o))
                return false;
            LinesValue other = (LinesValue) o;
            // Each child pair matches when both are null or the first accepts the second through
            // equals; ASTNode's equality must already hold.
            if (_OutputLimitingParameter == null) {
                if (other._OutputLimitingParameter != null)
                    return false;
            } else if (!_OutputLimitingParameter.equals(other._OutputLimitingParameter))
                return false;
            if (_Symbolic == null) {
                if (other._Symbolic != null)
                    return false;
            } else if (!_Symbolic.equals(other._Symbolic))
                return false;
            return true;
        }

        public int hashCode() {
            int hash = super.hashCode();
            // A null child adds 0, so from a base hash of 0, a null parameter and a Symbolic
            // hashing to 7 give 0*31+0 = 0, then 0*31+7 = 7.
            hash = (hash * 31)
            + (_OutputLimitingParameter == null ? 0 : _OutputLimitingParameter
                    .hashCode());
            hash = (hash * 31) + (_Symbolic == null ? 0 : _Symbolic.hashCode());
            return hash;
        }

        @Override
        void initialize() {
            // Any other IOutputLimitingParameter implementation, and the Symbolic child, get no
            // range check here; how validateInteger reports a value outside 0 to 999999 is left to
            // OutputLimitingParameter.
            if (getOutputLimitingParameter() != null
                    && getOutputLimitingParameter() instanceof OutputLimitingParameter) {
                ((OutputLimitingParameter) getOutputLimitingParameter())
                        .validateInteger(0, 999999);
            }
        }
        
}
