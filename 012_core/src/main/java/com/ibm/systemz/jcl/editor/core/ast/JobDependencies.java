/*
 * Holds job dependency information as a node with two optional children, a job list and a job
 * group name, either or both of which may be null. The constructor parents whichever are present.
 * Equals, hashCode, child listing and the visitor walk handle them in the order list, then group
 * name.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobDependencies extends ASTNode implements IJobDependencies {
    private IJobList _JobList;
    private IJobGroupName _JobGroupName;

    public IJobList getJobList() {
        return _JobList;
    }

    public IJobGroupName getJobGroupName() {
        return _JobGroupName;
    }

    public JobDependencies(IToken leftIToken, IToken rightIToken,
                           IJobList _JobList,
                           IJobGroupName _JobGroupName) {
        // Both children are null-checked, so a node with neither present is accepted.
        super(leftIToken, rightIToken);

        this._JobList = _JobList;
        if (_JobList != null) ((ASTNode) _JobList).setParent(this);
        this._JobGroupName = _JobGroupName;
        if (_JobGroupName != null) ((ASTNode) _JobGroupName).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        // Null children stay in the list, which therefore always has two entries.
        list.add(_JobList);
        list.add(_JobGroupName);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof JobDependencies))
            return false;
        if (!super.equals(o))
            return false;
        JobDependencies other = (JobDependencies) o;
        // Nulls match only nulls; otherwise each child's equals decides.
        if (_JobList == null) {
			if (other._JobList != null) {
				return false;
			}
		} else if (!_JobList.equals(other._JobList)) {
			return false;
		}
        if (_JobGroupName == null) {
			if (other._JobGroupName != null) {
				return false;
			}
		} else if (!_JobGroupName.equals(other._JobGroupName)) {
			return false;
		}
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // With base hash h and only the group name present with hash g, the result is h*31*31 + g.
        hash = hash * 31 + (_JobList == null ? 0 : _JobList.hashCode());
        hash = hash * 31 + (_JobGroupName == null ? 0 : _JobGroupName.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // If preVisit returns false, the rest of the walk for this node is skipped, including
        // postVisit.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_JobList != null) _JobList.accept(v);
            if (_JobGroupName != null) _JobGroupName.accept(v);
        }
        v.endVisit(this);
    }
}
