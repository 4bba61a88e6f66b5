package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

/**
 * Left-recursive list: each node holds the list before it, a comma and one job name. For A,B,C the
 * outermost node's job name is C. The innermost node, for A, has no list before it and no comma.
 */
public class ListOfJobs extends ASTNode implements IListOfJobs {
    private ListOfJobs _ListOfJobs;
    private ASTNodeToken _COMMA;
    private ASTNodeToken _JobName;

    public ListOfJobs getListOfJobs() {
        return _ListOfJobs;
    }

    public ASTNodeToken getCOMMA() {
        return _COMMA;
    }

    public ASTNodeToken getJobName() {
        return _JobName;
    }

    public ListOfJobs(IToken leftIToken, IToken rightIToken,
            ListOfJobs _ListOfJobs, ASTNodeToken _COMMA, ASTNodeToken _JobName) {
        super(leftIToken, rightIToken);

        // The list before and the comma are null in the innermost node; the job name is required.
        this._ListOfJobs = _ListOfJobs;
        if (_ListOfJobs != null)
            ((ASTNode) _ListOfJobs).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null)
            ((ASTNode) _COMMA).setParent(this);
        this._JobName = _JobName;
        ((ASTNode) _JobName).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    @SuppressWarnings("unchecked")
    public java.util.ArrayList getAllChildren() {
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(_ListOfJobs);
        list.add(_COMMA);
        list.add(_JobName);
        return list;
    }

    public void accept(lpg.runtime.IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            // The earlier list is walked first, so job names are visited left to right in source
            // order.
            if (_ListOfJobs != null)
                _ListOfJobs.accept(v);
            if (_COMMA != null)
                _COMMA.accept(v);
            _JobName.accept(v);
        }
        v.endVisit(this);
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ListOfJobs))
            return false;
        if (!super.equals(o))
            return false;
        ListOfJobs other = (ListOfJobs) o;
        if (_ListOfJobs == null ? other._ListOfJobs != null : !_ListOfJobs.equals(other._ListOfJobs))
            return false;
        if (_COMMA == null ? other._COMMA != null : !_COMMA.equals(other._COMMA))
            return false;
        if (!_JobName.equals(other._JobName))
            return false;
        return true;
    }

    /**
     * Hashing and equals recurse through the whole nested list, so their cost grows with the
     * number of jobs.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = (hash * 31) + (_ListOfJobs == null ? 0 : _ListOfJobs.hashCode());
        hash = (hash * 31) + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = (hash * 31) + _JobName.hashCode();
        return hash;
    }

}
