/*
 * Represents a statement node made of an identifier-field token, an operation token, a required
 * parameters child and an optional name child. The constructor parents all children, with only the
 * name allowed to be null, then calls initialize. getAllChildren, equals, hashCode and enter all
 * use the same four-child order, and accept wraps enter between preVisit and postVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ScheduleStatement extends ASTNode implements IScheduleStatement
{
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private ASTNodeToken _Operation;
    /**
     * Required alongside the two tokens: the constructor, equals, hashCode and enter all
     * dereference it without a null check.
     */
    private IScheduleParameters _ScheduleParameters;
    /**
     * The only optional child; null when absent.
     */
    private IScheduleName _ScheduleName;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() {
        return _IDFIELD_DOUBLESLASH;
    }

    public ASTNodeToken getOperation() {
        return _Operation;
    }

    public IScheduleParameters getScheduleParameters() {
        return _ScheduleParameters;
    }

    public IScheduleName getScheduleName() {
        return _ScheduleName;
    }

    public ScheduleStatement(IToken leftIToken, IToken rightIToken,
                             ASTNodeToken _IDFIELD_DOUBLESLASH,
                             ASTNodeToken _Operation,
                             IScheduleParameters _ScheduleParameters,
                             IScheduleName _ScheduleName)
    {
        super(leftIToken, rightIToken);

        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        this._ScheduleParameters = _ScheduleParameters;
        ((ASTNode) _ScheduleParameters).setParent(this);
        this._ScheduleName = _ScheduleName;
        if (_ScheduleName != null)
            ((ASTNode) _ScheduleName).setParent(this);
        initialize();
    }
    
    /**
     * Always four entries; a missing name shows up as a null entry in the last position.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();

        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_Operation);
        list.add(_ScheduleParameters);
        list.add(_ScheduleName);

        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof ScheduleStatement))
            return false;
        if (!super.equals(o))
            return false;

        ScheduleStatement other = (ScheduleStatement) o;
        if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH))
            return false;
        if (!_Operation.equals(other._Operation))
            return false;
        // No null guard here because the parameters child is required; the name below is the only
        // child compared null-safely.
        if (!_ScheduleParameters.equals(other._ScheduleParameters))
            return false;
        if (_ScheduleName == null)
        {
            if (other._ScheduleName != null)
                return false;
        }
        else if (!_ScheduleName.equals(other._ScheduleName))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Same 31-multiplier fold as the sibling nodes; with no name the last step only multiplies
        // by 31, giving super*31^4 + id*31^3 + op*31^2 + parms*31.
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + _Operation.hashCode();
        hash = hash * 31 + _ScheduleParameters.hashCode();
        hash = hash * 31 + (_ScheduleName == null ? 0 : _ScheduleName.hashCode());

        return hash;
    }

    public void accept(IAstVisitor v) {
	    // Returning false from preVisit suppresses the visit, the child walk and postVisit alike.
	    if (!v.preVisit(this)) return;
	    enter((Visitor) v);
	    v.postVisit(this);
    }
    
    public void enter(Visitor v) {
        // Children are walked in field order only when visit returns true; endVisit always
        // follows.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _IDFIELD_DOUBLESLASH.accept(v);
            _Operation.accept(v);
            _ScheduleParameters.accept(v);
            if (_ScheduleName != null) _ScheduleName.accept(v);
        }
        v.endVisit(this);
    }
}
