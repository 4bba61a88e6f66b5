/*
 * Tree node for a BYTES value with two optional children, an output limiting parameter and a
 * symbolic, either of which may be null. Only the non-null children get this node as parent and
 * only they are visited, yet getAllChildren always returns two entries, nulls included. At
 * construction, a child that is a concrete OutputLimitingParameter is asked to validate its
 * integer against 0 and 999999; a null child, or any other implementation of the interface, is not
 * checked. Equality treats two null children as equal, and hashing counts a null child as 0.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class BytesValue extends ASTNode implements IBytesValue {
    private JclParser environment;
    private IOutputLimitingParameter _OutputLimitingParameter;
    private Symbolic _Symbolic;
    
    public JclParser getEnvironment() { return environment; }
    
    /**
     * The value returned by <code>getOutputLimitingParameter</code> may be <code>null</code>
     */
    public IOutputLimitingParameter getOutputLimitingParameter() { return _OutputLimitingParameter; }
    
    /**
     * The value returned by <code>getSymbolic</code> may be <code>null</code>
     */
    public Symbolic getSymbolic() { return _Symbolic; }
    
    public BytesValue(JclParser environment, IToken leftIToken, IToken rightIToken,
                      IOutputLimitingParameter _OutputLimitingParameter, Symbolic _Symbolic) {
        super(leftIToken, rightIToken);
        
        this.environment = environment;
        // Optional children are adopted only when present; unlike the single-child value nodes,
        // null is accepted here.
        if (_OutputLimitingParameter != null) {
            ((ASTNode) _OutputLimitingParameter).setParent(this);
        }
        this._OutputLimitingParameter = _OutputLimitingParameter;
        if (_Symbolic != null) {
            ((ASTNode) _Symbolic).setParent(this);
        }
        this._Symbolic = _Symbolic;
        // Runs after both fields are set, since the check reads the parameter through its getter.
        initialize();
    }
    
    
    
    /**
     * The list always has two elements in this fixed order, so callers must expect a null element
     * for each absent child.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_OutputLimitingParameter);
        list.add(_Symbolic);
        return list;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BytesValue)) {
            return false;
        }
        if (!super.equals(o)){
            return false;
        }
        BytesValue other = (BytesValue) o;
        // Null-safe comparison: both null match, one null does not, and otherwise the child's
        // equals decides.
        if (_OutputLimitingParameter == null) {
            if (other._OutputLimitingParameter != null) {
                return false;
            }
        }
        else if (!_OutputLimitingParameter.equals(other._OutputLimitingParameter)) {
            return false;
        }
        if (_Symbolic == null) {
            if (other._Symbolic != null) {
                return false;
            }
        }
        else if (!_Symbolic.equals(other._Symbolic)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // A missing child adds 0, so a node with neither child hashes to base*31*31.
        hash = (hash * 31) + ((_OutputLimitingParameter == null) ? 0 : _OutputLimitingParameter.hashCode());
        hash = (hash * 31) + ((_Symbolic == null) ? 0 : _Symbolic.hashCode());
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
            // Null checks are needed here because either child may be absent, unlike in the
            // single-child value nodes.
            if (_OutputLimitingParameter != null)
                _OutputLimitingParameter.accept(v);
            if (_Symbolic != null)
            _Symbolic.accept(v);
        }
        v.endVisit(this);
    }

    
    @Override
    void initialize() {
        if (getOutputLimitingParameter() != null) {
            // Only the concrete OutputLimitingParameter class exposes validateInteger, so other
            // implementations pass through unvalidated.
            if (getOutputLimitingParameter() instanceof OutputLimitingParameter) {
                ((OutputLimitingParameter) (getOutputLimitingParameter()))
                        .validateInteger(0, 999999);
            }
        }
    }
    
    
}
