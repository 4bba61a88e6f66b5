/*
 * Node for a required keyword token plus five optional children: a proc step modifier, an exec
 * parm DD value, an exec parm value, a region X value and a region value. The constructor assigns
 * this node as parent of each one that is present. Traversal, equality, hashing and the child list
 * all use this same six-step order. A null in any optional slot means that child is absent, while
 * the keyword is always dereferenced directly.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ProcKeywordParms extends ASTNode implements IProcKeywordParms
{
    private ASTNodeToken _Keyword;

    public ASTNodeToken getKeyword()
    {
        return _Keyword;
    }

    private OptionalProcStepModifier _ProcStepModifier;

    public OptionalProcStepModifier getProcStepModifier()
    {
        return _ProcStepModifier;
    }

    private IExecParmDDValue _ExecParmDDValue;

    public IExecParmDDValue getExecParmDDValue()
    {
        return _ExecParmDDValue;
    }

    private IExecParmValue _ExecParmValue;

    public IExecParmValue getExecParmValue()
    {
        return _ExecParmValue;
    }

    private IRegionXValue _RegionXValue;

    public IRegionXValue getRegionXValue()
    {
        return _RegionXValue;
    }

    private IRegionValue _RegionValue;

    public IRegionValue getRegionValue()
    {
        return _RegionValue;
    }

    /**
     * Passing a null keyword throws NullPointerException at the unguarded cast-and-setParent step,
     * before initialize is reached. The five optional arguments may each be null.
     */
    public ProcKeywordParms(IToken leftIToken, IToken rightIToken, ASTNodeToken _Keyword,
            OptionalProcStepModifier _ProcStepModifier, IExecParmDDValue _ExecParmDDValue, IExecParmValue _ExecParmValue,
            IRegionXValue _RegionXValue, IRegionValue _RegionValue)
    {
        super(leftIToken, rightIToken);
        this._Keyword = _Keyword;
        ((ASTNode) _Keyword).setParent(this);
        this._ProcStepModifier = _ProcStepModifier;
        if (_ProcStepModifier != null)
            ((ASTNode) _ProcStepModifier).setParent(this);
        this._ExecParmDDValue = _ExecParmDDValue;
        if (_ExecParmDDValue != null)
            ((ASTNode) _ExecParmDDValue).setParent(this);
        this._ExecParmValue = _ExecParmValue;
        if (_ExecParmValue != null)
            ((ASTNode) _ExecParmValue).setParent(this);
        this._RegionXValue = _RegionXValue;
        if (_RegionXValue != null)
            ((ASTNode) _RegionXValue).setParent(this);
        this._RegionValue = _RegionValue;
        if (_RegionValue != null)
            ((ASTNode) _RegionValue).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
    {
        // Returns a new list of exactly six entries on every call, keyword first. Missing optional
        // children appear as null, so the positions stay fixed.
        ArrayList list = new ArrayList();
        list.add(_Keyword);
        list.add(_ProcStepModifier);
        list.add(_ExecParmDDValue);
        list.add(_ExecParmValue);
        list.add(_RegionXValue);
        list.add(_RegionValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof ProcKeywordParms))
            return false;
        if (!super.equals(o))
            return false;
        ProcKeywordParms other = (ProcKeywordParms) o;
        // The keyword is compared directly, so both nodes must hold one. Each optional child then
        // counts as matching only if it is null on both sides or equal by its own equals.
        if (!_Keyword.equals(other._Keyword))
            return false;
        if (_ProcStepModifier == null)
        {
            if (other._ProcStepModifier != null)
                return false;
        }
        else if (!_ProcStepModifier.equals(other._ProcStepModifier))
            return false;
        if (_ExecParmDDValue == null)
        {
            if (other._ExecParmDDValue != null)
                return false;
        }
        else if (!_ExecParmDDValue.equals(other._ExecParmDDValue))
            return false;
        if (_ExecParmValue == null)
        {
            if (other._ExecParmValue != null)
                return false;
        }
        else if (!_ExecParmValue.equals(other._ExecParmValue))
            return false;
        if (_RegionXValue == null)
        {
            if (other._RegionXValue != null)
                return false;
        }
        else if (!_RegionXValue.equals(other._RegionXValue))
            return false;
        if (_RegionValue == null)
        {
            if (other._RegionValue != null)
                return false;
        }
        else if (!_RegionValue.equals(other._RegionValue))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Each of the six children is folded in with multiplier 31, and a null child contributes
        // 0. For example, an inherited hash of 2, a keyword hash of 3 and a region value hash of 4
        // with the rest null gives 2*31+3 = 65, then 65*31^4 = 60028865, then 60028865*31+4 =
        // 1860894819. Bigger inputs wrap in int arithmetic.
        int hash = super.hashCode();
        hash = hash * 31 + _Keyword.hashCode();
        hash = hash * 31 + (_ProcStepModifier == null ? 0 : _ProcStepModifier.hashCode());
        hash = hash * 31 + (_ExecParmDDValue == null ? 0 : _ExecParmDDValue.hashCode());
        hash = hash * 31 + (_ExecParmValue == null ? 0 : _ExecParmValue.hashCode());
        hash = hash * 31 + (_RegionXValue == null ? 0 : _RegionXValue.hashCode());
        hash = hash * 31 + (_RegionValue == null ? 0 : _RegionValue.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit returns at once, so neither enter nor postVisit runs. A visitor that is
        // not a Visitor makes the cast in enter throw ClassCastException.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The result of visit decides whether the children below are walked, while endVisit is
        // called in both cases.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // Visited unconditionally because the constructor already required a non-null keyword.
            // The optional children that follow are guarded one by one.
            _Keyword.accept(v);
            if (_ProcStepModifier != null)
                _ProcStepModifier.accept(v);
            if (_ExecParmDDValue != null)
                _ExecParmDDValue.accept(v);
            if (_ExecParmValue != null)
                _ExecParmValue.accept(v);
            if (_RegionXValue != null)
                _RegionXValue.accept(v);
            if (_RegionValue != null)
                _RegionValue.accept(v);
        }
        v.endVisit(this);
    }
}
