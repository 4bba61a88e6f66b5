/*
 * Holds the IExecCondCodeSpec nodes of one list in order, as a single AST node that visitors walk
 * in sequence. Both ways of inserting an element reparent it to this list. equals and hashCode
 * build on the superclass's result and then fold in every element by position, and accept and
 * enter give visitors pre, visit, child, end and post hooks.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of ExecCondCodeSpec nodes.
 */
public class ExecCondCodeSpecList extends AbstractASTNodeList
{
    public IExecCondCodeSpec getExecCondCodeSpecAt(int i) { return (IExecCondCodeSpec) getElementAt(i); }

    public ExecCondCodeSpecList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public ExecCondCodeSpecList(IExecCondCodeSpec _ExecCondCodeSpec, boolean leftRecursive)
    {
        super((ASTNode) _ExecCondCodeSpec, leftRecursive);
        ((ASTNode) _ExecCondCodeSpec).setParent(this);
    }

    public void add(IExecCondCodeSpec _ExecCondCodeSpec)
    {
        // The superclass stores the spec first, and then its parent is pointed at this list, the
        // same way the one-element constructor does it.
        super.add((ASTNode) _ExecCondCodeSpec);
        ((ASTNode) _ExecCondCodeSpec).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ExecCondCodeSpecList)) return false;
        // The superclass comparison runs first, then the sizes are compared, then the specs
        // pairwise; the first mismatch returns false.
        if (! super.equals(o)) return false;
        ExecCondCodeSpecList other = (ExecCondCodeSpecList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IExecCondCodeSpec element = getExecCondCodeSpecAt(i);
            if (! element.equals(other.getExecCondCodeSpecAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getExecCondCodeSpecAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips this whole subtree: visit, the children, endVisit and postVisit
        // all stay uncalled.
        if (! v.preVisit(this)) return;
        // The cast throws ClassCastException if v implements IAstVisitor but is not a Visitor.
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
                IExecCondCodeSpec element = getExecCondCodeSpecAt(i);
                // Each child goes through its own accept, so the visitor's preVisit can prune each
                // spec separately.
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
