/*
 * Builds a list of schedule parameters as a right-nested chain, where each node holds one required
 * ScheduleParm, an optional comma and an optional further ScheduleParameters node. equals,
 * hashCode and the visitor all recurse down this chain, so their work grows with its length and
 * items are seen left to right. The constructor parents each present child to the node that holds
 * it.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ScheduleParameters extends ASTNode implements IScheduleParameters
{
    private ScheduleParm _ScheduleParm;
    private ASTNodeToken _COMMA;
    private IScheduleParameters _ScheduleParameters;

    public ScheduleParm getScheduleParm()
    {
        return _ScheduleParm;
    }

    public ASTNodeToken getCOMMA()
    {
        return _COMMA;
    }

    public IScheduleParameters getScheduleParameters()
    {
        return _ScheduleParameters;
    }

    public ScheduleParameters(IToken leftIToken, IToken rightIToken, ScheduleParm _ScheduleParm, ASTNodeToken _COMMA, IScheduleParameters _ScheduleParameters)
    {
        super(leftIToken, rightIToken);

        // The parm is required and parented without a check, while the comma and tail are guarded.
        // The last node of a chain is the one whose tail is null.
        this._ScheduleParm = _ScheduleParm;
        ((ASTNode) _ScheduleParm).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._ScheduleParameters = _ScheduleParameters;
        if (_ScheduleParameters != null) ((ASTNode) _ScheduleParameters).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the nulls, if any.
     */
    public ArrayList getAllChildren()
    {
        // The tail appears as a single entry, so this list always has three elements and does not
        // flatten the nested parameters.
        ArrayList list = new ArrayList();
        list.add(_ScheduleParm);
        list.add(_COMMA);
        list.add(_ScheduleParameters);
        return list;
    }

    public boolean equals(Object o)
    {
        if(o == this) return true;
        if(!(o instanceof ScheduleParameters)) return false;
        if (!super.equals(o)) return false;
        ScheduleParameters other = (ScheduleParameters) o;
        if (! _ScheduleParm.equals(other._ScheduleParm))
            return false;
        if (_COMMA == null) {
            if (other._COMMA != null) return false;
        }
        else if (! _COMMA.equals(other._COMMA))
            return false;
        // Comparing the tail recurses into the nested node, so two chains are equal only if they
        // match element by element and have the same length.
        if (_ScheduleParameters == null) {
            if (other._ScheduleParameters != null) return false;
        }
        else if (! _ScheduleParameters.equals(other._ScheduleParameters))
            return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _ScheduleParm.hashCode();
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_ScheduleParameters == null ? 0 : _ScheduleParameters.hashCode());

        return hash;
    }

    @Override
    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // When visit returns true, the tail's accept is called after the parm and comma, giving a
        // depth-first, left-to-right walk. endVisit for this node runs only after the whole tail
        // is done.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _ScheduleParm.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_ScheduleParameters != null) _ScheduleParameters.accept(v);
        }
        v.endVisit(this);
    }
}
