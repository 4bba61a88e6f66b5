/*
 * Groups IJclSubParm nodes in sequence behind IJclSubParmList, with this list set as the parent of
 * each one it stores. Its equals and hashCode agree with each other by both combining the base
 * class value with the sub-parameters in index order, and accept hands the visitor down to every
 * sub-parameter.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of JclSubParm nodes.
 */
public class JclSubParmList extends AbstractASTNodeList implements IJclSubParmList
{
    public IJclSubParm getJclSubParmAt(int i) { return (IJclSubParm) getElementAt(i); }

    public JclSubParmList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public JclSubParmList(IJclSubParm _JclSubParm, boolean leftRecursive)
    {
        super((ASTNode) _JclSubParm, leftRecursive);
        ((ASTNode) _JclSubParm).setParent(this);
    }

    public void add(IJclSubParm _JclSubParm)
    {
        // After the base list stores the node, this list is made its parent so the tree is linked
        // in both directions.
        super.add((ASTNode) _JclSubParm);
        ((ASTNode) _JclSubParm).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof JclSubParmList)) return false;
        if (! super.equals(o)) return false;
        JclSubParmList other = (JclSubParmList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IJclSubParm element = getJclSubParmAt(i);
            if (! element.equals(other.getJclSubParmAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getJclSubParmAt(i).hashCode());
        return hash;
    }

    /**
     * accept casts v to Visitor, so an IAstVisitor that is not a Visitor throws ClassCastException
     * once preVisit has returned true.
     */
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
            for (int i = 0; i < size(); i++)
            {
                IJclSubParm element = getJclSubParmAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
