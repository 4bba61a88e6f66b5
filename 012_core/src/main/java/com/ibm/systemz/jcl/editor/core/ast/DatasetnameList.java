/*
 * Holds dataset-name nodes in an ordered list node and sets the list as each element's parent. A
 * visitor passes through the list into each element by index, and two lists are equal only when
 * every element at the same index is equal.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of Datasetname nodes.
 */
public class DatasetnameList extends AbstractASTNodeList
{
    public IDatasetname getDatasetnameAt(int i) { return (IDatasetname) getElementAt(i); }

    public DatasetnameList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public DatasetnameList(IDatasetname _Datasetname, boolean leftRecursive)
    {
        super((ASTNode) _Datasetname, leftRecursive);
        ((ASTNode) _Datasetname).setParent(this);
    }

    /**
     * The cast to ASTNode requires the argument to extend ASTNode; after the superclass stores it,
     * the child gets this list as parent.
     */
    public void add(IDatasetname _Datasetname)
    {
        super.add((ASTNode) _Datasetname);
        ((ASTNode) _Datasetname).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof DatasetnameList)) return false;
        if (! super.equals(o)) return false;
        DatasetnameList other = (DatasetnameList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IDatasetname element = getDatasetnameAt(i);
            if (! element.equals(other.getDatasetnameAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Combines hashes in index order, so the list [a, b] usually hashes differently from [b,
        // a]; for example base 3 with hashes 1 and 2 gives (3*31+1)*31+2=2916.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getDatasetnameAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IDatasetname element = getDatasetnameAt(i);
                // Each element runs its own accept, so its own preVisit can still skip it even
                // when the list was visited.
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
