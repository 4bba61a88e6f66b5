/*
 * Keeps an ordered sequence of IProgramControlStatement nodes, stores them through
 * AbstractASTNodeList and casts them back on read. Each constructor or add that receives an
 * element makes this list its parent. Traversal has two parts: accept wraps enter in the
 * preVisit/postVisit pair, and enter asks the visitor whether to descend before it visits the
 * children in index order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of ProgramControlStatement nodes.
 */
public class ProgramControlStatementList extends AbstractASTNodeList
{
    /**
     * The cast holds only for nodes put in through the typed constructor or add.
     */
    public IProgramControlStatement getProgramControlStatementAt(int i) { return (IProgramControlStatement) getElementAt(i); }

    public ProgramControlStatementList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public ProgramControlStatementList(IProgramControlStatement _ProgramControlStatement, boolean leftRecursive)
    {
        super((ASTNode) _ProgramControlStatement, leftRecursive);
        ((ASTNode) _ProgramControlStatement).setParent(this);
    }

    public void add(IProgramControlStatement _ProgramControlStatement)
    {
        super.add((ASTNode) _ProgramControlStatement);
        ((ASTNode) _ProgramControlStatement).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ProgramControlStatementList)) return false;
        if (! super.equals(o)) return false;
        ProgramControlStatementList other = (ProgramControlStatementList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IProgramControlStatement element = getProgramControlStatementAt(i);
            if (! element.equals(other.getProgramControlStatementAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getProgramControlStatementAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        // If v is an IAstVisitor but not a Visitor, this cast throws ClassCastException after
        // preVisit has already run.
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
                IProgramControlStatement element = getProgramControlStatementAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
