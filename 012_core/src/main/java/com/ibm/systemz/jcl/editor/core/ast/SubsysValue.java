/*
 * Models a subsystem value: a required subsystem name, optionally followed by left-parenthesis,
 * comma, subparameter-list and right-parenthesis children. Every child except the name may be
 * null. The name is parented, compared, hashed and visited without a null check, so it must always
 * be supplied. The other four children are handled null-safely, in the same order, by every
 * method.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SubsysValue extends ASTNode implements ISubsysValue
{
    /**
     * Required: a null name makes the constructor throw NullPointerException when it casts and
     * parents it.
     */
    private ISubsystemname _Subsystemname;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _COMMA;
    private SubsysSubparmList _SubsysSubparmList;
    private ASTNodeToken _RIGHTPAREN;

    public ISubsystemname getSubsystemname()
    {
        return _Subsystemname;
    }

    public ASTNodeToken getLEFTPAREN()
    {
        return _LEFTPAREN;
    }

    public ASTNodeToken getCOMMA()
    {
        return _COMMA;
    }

    public SubsysSubparmList getSubsysSubparmList()
    {
        return _SubsysSubparmList;
    }

    public ASTNodeToken getRIGHTPAREN()
    {
        return _RIGHTPAREN;
    }

    public SubsysValue(IToken leftIToken, IToken rightIToken,
                       ISubsystemname _Subsystemname,
                       ASTNodeToken _LEFTPAREN,
                       ASTNodeToken _COMMA,
                       SubsysSubparmList _SubsysSubparmList,
                       ASTNodeToken _RIGHTPAREN)
    {
        super(leftIToken, rightIToken);
        // The name is parented unconditionally, unlike the four optional children below.
        this._Subsystemname = _Subsystemname;
        ((ASTNode) _Subsystemname).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null)
            ((ASTNode) _LEFTPAREN).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null)
            ((ASTNode) _COMMA).setParent(this);
        this._SubsysSubparmList = _SubsysSubparmList;
        if (_SubsysSubparmList != null)
            ((ASTNode) _SubsysSubparmList).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null)
            ((ASTNode) _RIGHTPAREN).setParent(this);
        // Runs only after every child is assigned and parented.
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        // Name comes first, matching the visiting order in enter.
        list.add(_Subsystemname);
        list.add(_LEFTPAREN);
        list.add(_COMMA);
        list.add(_SubsysSubparmList);
        list.add(_RIGHTPAREN);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof SubsysValue)) return false;
        if (! super.equals(o)) return false;
        SubsysValue other = (SubsysValue) o;
        // The name is compared directly. The optional tokens and list below use the null-safe
        // pattern, where two nulls match.
        if (! _Subsystemname.equals(other._Subsystemname)) return false;
        if (_LEFTPAREN == null)
        {
            if (other._LEFTPAREN != null) return false;
        }
        else if (! _LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_COMMA == null)
        {
            if (other._COMMA != null) return false;
        }
        else if (! _COMMA.equals(other._COMMA)) return false;
        if (_SubsysSubparmList == null)
        {
            if (other._SubsysSubparmList != null) return false;
        }
        else if (! _SubsysSubparmList.equals(other._SubsysSubparmList)) return false;
        if (_RIGHTPAREN == null)
        {
            if (other._RIGHTPAREN != null) return false;
        }
        else if (! _RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // The name's hash is added unguarded, and each optional child adds 0 when null. With only
        // the name present, base hash h and name hash n, the result is ((((h*31+n)*31)*31)*31)*31.
        hash = hash * 31 + _Subsystemname.hashCode();
        hash = hash * 31 + (_LEFTPAREN == null ? 0: _LEFTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0: _COMMA.hashCode());
        hash = hash * 31 + (_SubsysSubparmList == null ? 0: _SubsysSubparmList.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0: _RIGHTPAREN.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips the node and all its children, with no endVisit or postVisit.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // When visit returns false, none of the five children are visited, but endVisit still
        // runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
             // Name is visited first and unconditionally; the optional children follow in
             // declaration order when present.
             _Subsystemname.accept(v);
             if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
             if (_COMMA != null) _COMMA.accept(v);
             if (_SubsysSubparmList != null) _SubsysSubparmList.accept(v);
             if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
}
