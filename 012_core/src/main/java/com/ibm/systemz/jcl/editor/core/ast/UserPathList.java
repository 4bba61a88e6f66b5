/*
 * Typed list node of IUserPath elements. The two token-based and element-based constructors and
 * add feed it, with each given element made a child of this list. Comparison, hashing and visiting
 * all read elements through getUserPathAt in index order, so they agree on which element is first.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of UserPath nodes.
 */
public class UserPathList extends AbstractASTNodeList implements IUserPathList
{
    /**
     * A ClassCastException here means the list holds a node that is not an IUserPath.
     */
    public IUserPath getUserPathAt(int i) { return (IUserPath) getElementAt(i); }

    public UserPathList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public UserPathList(IUserPath _UserPath, boolean leftRecursive)
    {
        super((ASTNode) _UserPath, leftRecursive);
        ((ASTNode) _UserPath).setParent(this);
    }

    public void add(IUserPath _UserPath)
    {
        // add links the parent after the base add, so an element is never left with this list as
        // parent without being in it.
        super.add((ASTNode) _UserPath);
        ((ASTNode) _UserPath).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof UserPathList)) return false;
        if (! super.equals(o)) return false;
        UserPathList other = (UserPathList) o;
        // For two empty lists the result rests on super.equals alone.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IUserPath element = getUserPathAt(i);
            if (! element.equals(other.getUserPathAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getUserPathAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // The cast to Visitor below happens only after preVisit passes; a visitor of another type
        // throws ClassCastException there.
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
                IUserPath element = getUserPathAt(i);
                // Each element gets the whole visitor protocol through its own accept, including
                // its own preVisit gate.
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
