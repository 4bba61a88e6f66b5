/*
 * An ordered list node whose elements are IOutputKeywordParms. Each element passed through the
 * one-element constructor or through add gets this list as its parent. Storage and the token span
 * come from AbstractASTNodeList, while equality, hashing and traversal here walk the elements by
 * index from 0 to size()-1.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of OutputKeywordParms nodes.
 */
public class OutputKeywordParmsList extends AbstractASTNodeList
{
    /**
     * Casts the stored element, so this relies on the list holding only IOutputKeywordParms nodes.
     */
    public IOutputKeywordParms getOutputKeywordParmsAt(int i) { return (IOutputKeywordParms) getElementAt(i); }

    public OutputKeywordParmsList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    /**
     * Starts the list with one element, then sets that element's parent. A null element cannot be
     * accepted, since setParent is called on it unguarded.
     */
    public OutputKeywordParmsList(IOutputKeywordParms _OutputKeywordParms, boolean leftRecursive)
    {
        super((ASTNode) _OutputKeywordParms, leftRecursive);
        ((ASTNode) _OutputKeywordParms).setParent(this);
    }

    public void add(IOutputKeywordParms _OutputKeywordParms)
    {
        super.add((ASTNode) _OutputKeywordParms);
        ((ASTNode) _OutputKeywordParms).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof OutputKeywordParmsList)) return false;
        if (! super.equals(o)) return false;
        OutputKeywordParmsList other = (OutputKeywordParmsList) o;
        // Order matters here. Lists holding the same elements in a different order are unequal,
        // and a size mismatch returns before any element is compared.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IOutputKeywordParms element = getOutputKeywordParmsAt(i);
            if (! element.equals(other.getOutputKeywordParmsAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getOutputKeywordParmsAt(i).hashCode());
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
            // Elements are visited in index order, but only when visit returned true. endVisit
            // runs either way.
            for (int i = 0; i < size(); i++)
            {
                IOutputKeywordParms element = getOutputKeywordParmsAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
