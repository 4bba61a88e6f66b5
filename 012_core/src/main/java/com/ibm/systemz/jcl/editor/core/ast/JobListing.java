package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * As in JobList, the first node of a listing has no earlier listing and no comma: those two are
 * null there. The job group name is required; a null for it throws a NullPointerException.
 */
public class JobListing extends ASTNode implements IJobListing
{
    private JobListing _JobListing;
    private ASTNodeToken _COMMA;
    private IJobGroupJobName _JobGroupJobName;

    public JobListing getJobListing() { return _JobListing; }
    public ASTNodeToken getCOMMA() { return _COMMA; }
    public IJobGroupJobName getJobGroupJobName() { return _JobGroupJobName; }

    public JobListing(IToken leftIToken, IToken rightIToken,
                  JobListing _JobListing,
                  ASTNodeToken _COMMA,
                  IJobGroupJobName _JobGroupJobName)
    {
        super(leftIToken, rightIToken);

        this._JobListing = _JobListing;
        if (_JobListing != null) ((ASTNode) _JobListing).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._JobGroupJobName = _JobGroupJobName;
        ((ASTNode) _JobGroupJobName).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_JobListing);
        list.add(_COMMA);
        list.add(_JobGroupJobName);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof JobListing)) return false;
        if (! super.equals(o)) return false;
        JobListing other = (JobListing) o;
        // The earlier listing and the comma are null in the first node; the job group name never is.
        if (_JobListing == null ? other._JobListing != null : ! _JobListing.equals(other._JobListing)) return false;
        if (_COMMA == null ? other._COMMA != null : ! _COMMA.equals(other._COMMA)) return false;
        if (! _JobGroupJobName.equals(other._JobGroupJobName)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + (_JobListing == null ? 0 : _JobListing.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + _JobGroupJobName.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // If preVisit returns false, neither visit, the children nor postVisit run.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // The order mirrors getAllChildren: earlier listing, comma, then the newest job group
            // name.
            if (_JobListing != null) _JobListing.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            _JobGroupJobName.accept(v);
        }
        v.endVisit(this);
    }
}
