/*
 * List node for IXmitKeywordParms elements. The element constructor and add attach each given
 * element with this list as parent, and equals, hashCode and enter read elements only through
 * getXmitKeywordParmsAt by index. A visitor reaches the elements through this list's enter, and
 * only if both preVisit and visit return true.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of XmitKeywordParms nodes.
 */
public class XmitKeywordParmsList extends AbstractASTNodeList implements IXmitKeywordParmsList
{
    /**
     * Throws ClassCastException if the node stored at i is not an IXmitKeywordParms.
     */
    public IXmitKeywordParms getXmitKeywordParmsAt(int i) { return (IXmitKeywordParms) getElementAt(i); }

    public XmitKeywordParmsList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public XmitKeywordParmsList(IXmitKeywordParms _XmitKeywordParms, boolean leftRecursive)
    {
        // Passing the element to super gives the base its first element before the parent link is
        // set.
        super((ASTNode) _XmitKeywordParms, leftRecursive);
        ((ASTNode) _XmitKeywordParms).setParent(this);
    }

    public void add(IXmitKeywordParms _XmitKeywordParms)
    {
        super.add((ASTNode) _XmitKeywordParms);
        ((ASTNode) _XmitKeywordParms).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof XmitKeywordParmsList)) return false;
        if (! super.equals(o)) return false;
        XmitKeywordParmsList other = (XmitKeywordParmsList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IXmitKeywordParms element = getXmitKeywordParmsAt(i);
            // Elements are compared pairwise at the same index; an earlier mismatch returns
            // without checking the rest.
            if (! element.equals(other.getXmitKeywordParmsAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Each element hash is added after the running value is multiplied by 31, so swapping two
        // elements changes the result.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getXmitKeywordParmsAt(i).hashCode());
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
        // The result of visit is the only control over descending into the children.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IXmitKeywordParms element = getXmitKeywordParmsAt(i);
                element.accept(v);
            }
        }
        // endVisit runs whether or not the children were walked.
        v.endVisit(this);
    }
}
