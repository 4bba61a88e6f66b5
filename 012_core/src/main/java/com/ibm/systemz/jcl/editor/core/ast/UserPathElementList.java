/*
 * List node for IUserPathElement elements, with typed access by index. add and the element
 * constructor make this list the parent of the element they get. equals and hashCode cover both
 * the inherited node state and each element in index order, and enter hands the visitor to every
 * element in that order unless visit declines.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of UserPathElement nodes.
 */
public class UserPathElementList extends AbstractASTNodeList implements IUserPathElementList
{
    /**
     * Throws ClassCastException if the node at i is of another type.
     */
    public IUserPathElement getUserPathElementAt(int i) { return (IUserPathElement) getElementAt(i); }

    public UserPathElementList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public UserPathElementList(IUserPathElement _UserPathElement, boolean leftRecursive)
    {
        super((ASTNode) _UserPathElement, leftRecursive);
        ((ASTNode) _UserPathElement).setParent(this);
    }

    /**
     * The typed overload lets the parser append an IUserPathElement and sets its parent link,
     * which the base add alone does not do here.
     */
    public void add(IUserPathElement _UserPathElement)
    {
        super.add((ASTNode) _UserPathElement);
        ((ASTNode) _UserPathElement).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof UserPathElementList)) return false;
        if (! super.equals(o)) return false;
        UserPathElementList other = (UserPathElementList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IUserPathElement element = getUserPathElementAt(i);
            // Order matters: equal elements in a different order make the lists unequal.
            if (! element.equals(other.getUserPathElementAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Element order also changes the hash, since each step multiplies the running value by 31
        // before adding.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getUserPathElementAt(i).hashCode());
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
        // visit decides whether the children are walked; endVisit always follows.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IUserPathElement element = getUserPathElementAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
