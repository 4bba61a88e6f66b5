/*
 * Groups AmpSubParmString nodes in order under one list node and sets itself as the parent of each
 * one it receives. A visitor reaches the list first and then, if it asks to, each element from
 * index zero upward.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of AmpSubParmString nodes.
 */
public class AmpSubParmStringList extends AbstractASTNodeList
{
    public IAmpSubParmString getAmpSubParmStringAt(int i) { return (IAmpSubParmString) getElementAt(i); }

    public AmpSubParmStringList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public AmpSubParmStringList(IAmpSubParmString _AmpSubParmString, boolean leftRecursive)
    {
        super((ASTNode) _AmpSubParmString, leftRecursive);
        ((ASTNode) _AmpSubParmString).setParent(this);
    }

    public void add(IAmpSubParmString _AmpSubParmString)
    {
        super.add((ASTNode) _AmpSubParmString);
        ((ASTNode) _AmpSubParmString).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof AmpSubParmStringList)) return false;
        if (! super.equals(o)) return false;
        AmpSubParmStringList other = (AmpSubParmStringList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IAmpSubParmString element = getAmpSubParmStringAt(i);
            if (! element.equals(other.getAmpSubParmStringAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Folds each element hash into the superclass hash in index order: with a base of 7 and
        // element hashes 2 and 3 the result is 7*31+2=219, then 219*31+3=6792; larger values wrap
        // in int arithmetic.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getAmpSubParmStringAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // When preVisit returns false the node is skipped entirely: neither enter nor postVisit
        // runs, so none of its elements are visited.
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
                IAmpSubParmString element = getAmpSubParmStringAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
