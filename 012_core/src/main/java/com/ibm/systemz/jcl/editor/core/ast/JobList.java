/*
 * Models one link in a chain of job names in the syntax tree, holding an optional earlier list
 * node, an optional comma token and a required job name. The constructor makes this node the
 * parent of each non-null child. The equals, hashCode, getAllChildren and visitor walk all take
 * the three children in that same fixed order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobList extends ASTNode implements IJobList
{
    private IJobList _JobList;
    private ASTNodeToken _COMMA;
    private IJobname _Jobname;

    public IJobList getJobList() { return _JobList; }
    public ASTNodeToken getCOMMA() { return _COMMA; }
    public IJobname getJobname() { return _Jobname; }

    public JobList(IToken leftIToken, IToken rightIToken,
                  IJobList _JobList,
                  ASTNodeToken _COMMA,
                  IJobname _Jobname)
    {
        super(leftIToken, rightIToken);

        this._JobList = _JobList;
        if (_JobList != null) ((ASTNode) _JobList).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._Jobname = _Jobname;
        ((ASTNode) _Jobname).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        // Nulls are added too, so the list always has three entries and each child keeps its
        // index.
        list.add(_JobList);
        list.add(_COMMA);
        list.add(_Jobname);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof JobList)) return false;
        if (! super.equals(o)) return false;
        JobList other = (JobList) o;
        if (_JobList == null)
        {
            if (other._JobList != null) return false;
        }
        else if (! _JobList.equals(other._JobList)) return false;
        if (_COMMA == null)
        {
            if (other._COMMA != null) return false;
        }
        else if (! _COMMA.equals(other._COMMA)) return false;
        if (! _Jobname.equals(other._Jobname)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // A null child adds 0: with super hash h, no earlier list, no comma and name hash n, the
        // result is 29791*h + n (31 cubed times h), wrapping on int overflow.
        hash = hash * 31 + (_JobList == null ? 0 : _JobList.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + _Jobname.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_JobList != null) _JobList.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            _Jobname.accept(v);
        }
        v.endVisit(this);
    }
}
