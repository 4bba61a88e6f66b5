/*
 * Tree node for a job statement with five required children, in this order: a double-slash field
 * token, an operation token, a NAME token, an EQUAL token and a job dependencies node. Each child
 * gets this node as its parent at construction. Children are listed, visited, compared and hashed
 * in that one order. There is no parser field and no override of initialize, so construction runs
 * only the base node's initialize. Equality requires this exact type, so a CONCURRENTJStatement
 * with identical children is never equal to this node.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class CONCURRENTJobStatement extends ASTNode implements ICONCURRENTJobStatement {
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private ASTNodeToken _Operation;
    private ASTNodeToken _NAME;
    private ASTNodeToken _EQUAL;
    private IJobDependencies _JobDependencies;
    
    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return _IDFIELD_DOUBLESLASH; }
    public ASTNodeToken getOperation() { return _Operation; }
    public ASTNodeToken getNAME() { return _NAME; }
    public ASTNodeToken getEQUAL() { return _EQUAL; }
    
    public IJobDependencies getJobDependencies() { return _JobDependencies; }
    
    public CONCURRENTJobStatement(IToken leftIToken, IToken rightIToken,
                                  ASTNodeToken _IDFIELD_DOUBLESLASH,
                                  ASTNodeToken _Operation, ASTNodeToken _NAME,
                                  ASTNodeToken _EQUAL, IJobDependencies _JobDependencies) {
        super(leftIToken, rightIToken);
        
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _Operation).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _NAME).setParent(this);
        this._NAME = _NAME;
        ((ASTNode) _EQUAL).setParent(this);
        this._EQUAL = _EQUAL;
        ((ASTNode) _JobDependencies).setParent(this);
        this._JobDependencies = _JobDependencies;
        // Placed after all assignments, so the base initialize can see a fully populated node.
        initialize();
    }
    
    
    
    /**
     * The children appear here in the same sequence that enter uses to visit them.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_Operation);
        list.add(_NAME);
        list.add(_EQUAL);
        list.add(_JobDependencies);
        return list;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Rejects CONCURRENTJStatement, which has the same shape but is a separate class.
        if (!(o instanceof CONCURRENTJobStatement)) {
            return false;
        }
        if (!super.equals(o)){
            return false;
        }
        CONCURRENTJobStatement other = (CONCURRENTJobStatement) o;
        // Children are compared in the same order used in the constructor; the first mismatch
        // returns false.
        if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) {
            return false;
        }
        if (!_Operation.equals(other._Operation)) {
            return false;
        }
        if (!_NAME.equals(other._NAME)) {
            return false;
        }
        if (!_EQUAL.equals(other._EQUAL)) {
            return false;
        }
        if (!_JobDependencies.equals(other._JobDependencies)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Starting from the base hash, each child is folded in as hash*31 plus its own hash;
        // overflow wraps in int arithmetic.
        int hash = super.hashCode();
        hash = (hash * 31) + _IDFIELD_DOUBLESLASH.hashCode();
        hash = (hash * 31) + _Operation.hashCode();
        hash = (hash * 31) + _NAME.hashCode();
        hash = (hash * 31) + _EQUAL.hashCode();
        hash = (hash * 31) + _JobDependencies.hashCode();
        return hash;
    }
    
    public void accept(IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }
    
    public void enter(Visitor v) {
        // visit decides whether all five children are traversed; endVisit runs either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _IDFIELD_DOUBLESLASH.accept(v);
            _Operation.accept(v);
            _NAME.accept(v);
            _EQUAL.accept(v);
            _JobDependencies.accept(v);
        }
        v.endVisit(this);
    }
    
}
