/*
 * Gathers DD keyword parameter nodes into one ordered list node, making the list the parent of
 * each element. Traversal visits the list, then optionally each element in order, then ends the
 * list; comparison requires the same elements in the same positions.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of DDKeywordParms nodes.
 */
public class DDKeywordParmsList extends AbstractASTNodeList
{
    public IDDKeywordParms getDDKeywordParmsAt(int i) { return (IDDKeywordParms) getElementAt(i); }

    public DDKeywordParmsList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public DDKeywordParmsList(IDDKeywordParms _DDKeywordParms, boolean leftRecursive)
    {
        super((ASTNode) _DDKeywordParms, leftRecursive);
        ((ASTNode) _DDKeywordParms).setParent(this);
    }

    /**
     * The element is added before its parent is set, and both steps are needed for the child to be
     * both reachable from the list and linked back to it.
     */
    public void add(IDDKeywordParms _DDKeywordParms)
    {
        super.add((ASTNode) _DDKeywordParms);
        ((ASTNode) _DDKeywordParms).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof DDKeywordParmsList)) return false;
        if (! super.equals(o)) return false;
        DDKeywordParmsList other = (DDKeywordParmsList) o;
        // Checking size first means the loop below only runs over lists of equal length, so each
        // index is valid in both lists.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IDDKeywordParms element = getDDKeywordParmsAt(i);
            if (! element.equals(other.getDDKeywordParmsAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getDDKeywordParmsAt(i).hashCode());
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
        // The visitor's answer to visit controls descent: true walks every element through its own
        // accept, false visits only the list.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IDDKeywordParms element = getDDKeywordParmsAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
