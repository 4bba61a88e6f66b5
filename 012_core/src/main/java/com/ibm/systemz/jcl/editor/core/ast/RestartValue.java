/*
 * Tree node for a restart value: a required step-name child plus an optional left parenthesis,
 * right parenthesis, comma and checkpoint id. The constructor parents each present child.
 * getAllChildren, equals, hashCode and enter all work over the same fixed order. Only the step
 * name is used without a null check.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class RestartValue extends ASTNode implements IRestartValue
{
    private IRestartStepname _RestartStepname;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _RIGHTPAREN;
    private ASTNodeToken _COMMA;
    private ICheckpointid _Checkpointid;

    public IRestartStepname getRestartStepname()
    {
        return _RestartStepname;
    }

    public ASTNodeToken getLEFTPAREN()
    {
        return _LEFTPAREN;
    }

    public ASTNodeToken getRIGHTPAREN()
    {
        return _RIGHTPAREN;
    }

    public ASTNodeToken getCOMMA()
    {
        return _COMMA;
    }

    public ICheckpointid getCheckpointid()
    {
        return _Checkpointid;
    }

    public RestartValue(IToken leftIToken, IToken rightIToken, IRestartStepname _RestartStepname, ASTNodeToken _LEFTPAREN, ASTNodeToken _RIGHTPAREN, ASTNodeToken _COMMA, ICheckpointid _Checkpointid)
    {
        super(leftIToken, rightIToken);

        // A null step name throws a NullPointerException at this cast-and-parent call, so callers
        // must always supply one.
        this._RestartStepname = _RestartStepname;
        ((ASTNode) _RestartStepname).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._Checkpointid = _Checkpointid;
        if (_Checkpointid != null) ((ASTNode) _Checkpointid).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the nulls, if any.
     */
    public ArrayList getAllChildren()
    {
        // Nulls are kept, so the list always has five entries and each index names the same slot.
        ArrayList list = new ArrayList();
        list.add(_RestartStepname);
        list.add(_LEFTPAREN);
        list.add(_RIGHTPAREN);
        list.add(_COMMA);
        list.add(_Checkpointid);
        return list;
    }

    public boolean equals(Object o)
    {
        if(o == this) return true;
        if(!(o instanceof RestartValue)) return false;
        if (!super.equals(o)) return false;
        RestartValue other = (RestartValue) o;
        if (! _RestartStepname.equals(other._RestartStepname))
            return false;
        // For each optional slot, two nulls count as equal and a null against a present token
        // counts as different.
        if (_LEFTPAREN == null) {
            if (other._LEFTPAREN != null) return false;
        }
        else if (! _LEFTPAREN.equals(other._LEFTPAREN))
            return false;
        if (_RIGHTPAREN == null) {
            if (other._RIGHTPAREN != null) return false;
        }
        else if (! _RIGHTPAREN.equals(other._RIGHTPAREN))
            return false;
        if (_COMMA == null) {
            if (other._COMMA != null) return false;
        }
        else if (! _COMMA.equals(other._COMMA))
            return false;
        if (_Checkpointid == null) {
            if (other._Checkpointid != null) return false;
        }
        else if (! _Checkpointid.equals(other._Checkpointid))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Each slot folds in as hash*31 plus its hash, or 0 for null. For example, a super hash of
        // 1, a step name hash of 5 and four null slots give 36, 1116, 34596, 1072476, then
        // 33246756.
        int hash = super.hashCode();
        hash = hash * 31 + _RestartStepname.hashCode();
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_Checkpointid == null ? 0 : _Checkpointid.hashCode());

        return hash;
    }

    @Override
    public void accept(IAstVisitor v)
    {
        // A false preVisit skips both enter and postVisit. A visitor that is not a Visitor fails
        // the cast with a ClassCastException.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // endVisit runs whether or not visit asks for the children, and children are walked in
        // getAllChildren order, skipping nulls.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _RestartStepname.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_Checkpointid != null) _Checkpointid.accept(v);
        }
        v.endVisit(this);
    }
}
