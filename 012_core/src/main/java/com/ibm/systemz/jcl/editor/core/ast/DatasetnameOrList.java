/*
 * Keeps dataset-name alternatives in order as one list node that also implements
 * IDatasetnameOrList, so it can sit wherever that interface is expected. Elements passed to the
 * constructor or add take this list as parent, and visitors reach them in index order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of DatasetnameOr nodes.
 */
public class DatasetnameOrList extends AbstractASTNodeList implements IDatasetnameOrList
{
    /**
     * Casts the stored element to IDatasetnameOr; a stored node of another type would throw
     * ClassCastException when read through this method.
     */
    public IDatasetnameOr getDatasetnameOrAt(int i) { return (IDatasetnameOr) getElementAt(i); }

    public DatasetnameOrList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public DatasetnameOrList(IDatasetnameOr _DatasetnameOr, boolean leftRecursive)
    {
        super((ASTNode) _DatasetnameOr, leftRecursive);
        ((ASTNode) _DatasetnameOr).setParent(this);
    }

    public void add(IDatasetnameOr _DatasetnameOr)
    {
        super.add((ASTNode) _DatasetnameOr);
        ((ASTNode) _DatasetnameOr).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof DatasetnameOrList)) return false;
        if (! super.equals(o)) return false;
        DatasetnameOrList other = (DatasetnameOrList) o;
        // A length mismatch ends the comparison before any element is read, which keeps the
        // indexed reads inside both lists.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IDatasetnameOr element = getDatasetnameOrAt(i);
            if (! element.equals(other.getDatasetnameOrAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getDatasetnameOrAt(i).hashCode());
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
        // When visit returns false the loop is skipped, yet endVisit below still runs for this
        // list.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IDatasetnameOr element = getDatasetnameOrAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
