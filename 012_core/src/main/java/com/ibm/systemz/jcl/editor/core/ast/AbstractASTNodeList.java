package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAbstractArrayList;
import lpg.runtime.IToken;

/**
 * Base of the list nodes. A right-recursive rule adds its elements in reverse order; the list is
 * turned around the first time it is read in order.
 */
public abstract class AbstractASTNodeList extends ASTNode implements IAbstractArrayList<ASTNode>
{
    private boolean leftRecursive;
    private ArrayList<ASTNode> list;
    public int size() { return list.size(); }
    public ArrayList<ASTNode> getList() { return list; }
    public ASTNode getElementAt(int i) { return list.get(leftRecursive ? i : list.size() - 1 - i); }
    public ArrayList<ASTNode> getArrayList()
    {
        if (! leftRecursive) // reverse the list
        {
            for (int i = 0, n = list.size() - 1; i < n; i++, n--)
            {
                ASTNode ith = list.get(i),
                        nth = list.get(n);
                list.set(i, nth);
                list.set(n, ith);
            }
            leftRecursive = true;
        }
        return list;
    }
    public void add(ASTNode element)
    {
        list.add(element);
        if (leftRecursive)
             rightIToken = element.getRightIToken();
        else leftIToken = element.getLeftIToken();
    }

    public AbstractASTNodeList(IToken leftToken, IToken rightToken, boolean leftRecursive)
    {
        super(leftToken, rightToken);
        this.leftRecursive = leftRecursive;
        list = new ArrayList<ASTNode>();
    }

    public AbstractASTNodeList(ASTNode element, boolean leftRecursive)
    {
        this(element.getLeftIToken(), element.getRightIToken(), leftRecursive);
        list.add(element);
    }

    /**
     * Make a copy of the list and return it. Note that we obtain the local list by
     * invoking getArrayList so as to make sure that the list we return is in proper order.
     */
    public ArrayList getAllChildren()
    {
        return (ArrayList) getArrayList().clone();
    }
}
