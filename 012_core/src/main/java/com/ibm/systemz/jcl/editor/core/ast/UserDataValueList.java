/*
 * Typed list node of IUserDataValue elements. Construction and add attach each given element with
 * this list as parent, and every reader goes through getUserDataValueAt by index. Equality means
 * same inherited state, same size and pairwise equal elements in index order; hashCode folds the
 * element hashes into the inherited hash in that same order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of UserDataValue nodes.
 */
public class UserDataValueList extends AbstractASTNodeList implements IUserDataValueList
{
    public IUserDataValue getUserDataValueAt(int i) { return (IUserDataValue) getElementAt(i); }

    public UserDataValueList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public UserDataValueList(IUserDataValue _UserDataValue, boolean leftRecursive)
    {
        // The element is stored by the base constructor before its parent is set to this list.
        super((ASTNode) _UserDataValue, leftRecursive);
        ((ASTNode) _UserDataValue).setParent(this);
    }

    public void add(IUserDataValue _UserDataValue)
    {
        super.add((ASTNode) _UserDataValue);
        ((ASTNode) _UserDataValue).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof UserDataValueList)) return false;
        if (! super.equals(o)) return false;
        UserDataValueList other = (UserDataValueList) o;
        // Lists of different length are rejected here before any element is compared.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IUserDataValue element = getUserDataValueAt(i);
            if (! element.equals(other.getUserDataValueAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        // Starting from the inherited hash keeps hashCode consistent with equals, which also
        // checks the inherited state first.
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getUserDataValueAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // postVisit runs after endVisit, so it sees this node only once its whole subtree is done.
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
                IUserDataValue element = getUserDataValueAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
