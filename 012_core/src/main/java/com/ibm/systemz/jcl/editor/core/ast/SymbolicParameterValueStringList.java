/*
 * Holds the ISymbolicParameterValueString elements of one list node and routes visitors through
 * them in index order. The constructor that takes an element, and add, link that element back to
 * this list as parent, so code holding an element can climb to its list. Equality and hashing
 * extend the inherited comparison with a pairwise element check, so two lists match only when that
 * check, the size and every element match.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of SymbolicParameterValueString nodes.
 */
public class SymbolicParameterValueStringList extends AbstractASTNodeList implements ISymbolicParameterValueStringList
{
    /**
     * Element type is checked only by this cast; a stored node of another type throws
     * ClassCastException.
     */
    public ISymbolicParameterValueString getSymbolicParameterValueStringAt(int i) { return (ISymbolicParameterValueString) getElementAt(i); }

    public SymbolicParameterValueStringList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public SymbolicParameterValueStringList(ISymbolicParameterValueString _SymbolicParameterValueString, boolean leftRecursive)
    {
        super((ASTNode) _SymbolicParameterValueString, leftRecursive);
        ((ASTNode) _SymbolicParameterValueString).setParent(this);
    }

    public void add(ISymbolicParameterValueString _SymbolicParameterValueString)
    {
        super.add((ASTNode) _SymbolicParameterValueString);
        ((ASTNode) _SymbolicParameterValueString).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof SymbolicParameterValueStringList)) return false;
        if (! super.equals(o)) return false;
        SymbolicParameterValueStringList other = (SymbolicParameterValueStringList) o;
        // Comparing sizes first keeps the loop below from indexing other past its end.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            ISymbolicParameterValueString element = getSymbolicParameterValueStringAt(i);
            if (! element.equals(other.getSymbolicParameterValueStringAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // With a base hash of 10 and two elements hashing to 2 and 3, the result is (10*31+2)*31+3
        // = 9675; larger values wrap around in int arithmetic without error.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getSymbolicParameterValueStringAt(i).hashCode());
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
        // For an empty list the loop never runs, so a visitor sees only visit and endVisit.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                ISymbolicParameterValueString element = getSymbolicParameterValueStringAt(i);
                // Each child runs its own accept, so its preVisit can prune that child alone while
                // the loop goes on to its siblings.
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
