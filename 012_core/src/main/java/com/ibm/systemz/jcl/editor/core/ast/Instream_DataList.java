/*
 * Keeps an ordered list of instream data nodes and makes each node added through the single-node
 * constructor or add point back to the list as its parent. Equality and hashing start from the
 * base node's result and then compare or mix the elements in order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of Instream_Data nodes.
 */
public class Instream_DataList extends AbstractASTNodeList implements IInstream_DataList
{
    public IInstream_Data getInstream_DataAt(int i) { return (IInstream_Data) getElementAt(i); }

    public Instream_DataList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public Instream_DataList(IInstream_Data _Instream_Data, boolean leftRecursive)
    {
        // The parent link is set after the base class stores the node, so the child refers to this
        // list.
        super((ASTNode) _Instream_Data, leftRecursive);
        ((ASTNode) _Instream_Data).setParent(this);
    }

    public void add(IInstream_Data _Instream_Data)
    {
        super.add((ASTNode) _Instream_Data);
        ((ASTNode) _Instream_Data).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof Instream_DataList)) return false;
        if (! super.equals(o)) return false;
        Instream_DataList other = (Instream_DataList) o;
        // Checking sizes first keeps the loop from indexing past the end of the other list.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IInstream_Data element = getInstream_DataAt(i);
            if (! element.equals(other.getInstream_DataAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // The hash depends on order: with base h and elements a, b the result is (h*31+a)*31+b.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getInstream_DataAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // If preVisit returns false, both enter and postVisit are skipped.
        if (! v.preVisit(this)) return;
        // v must also be a Visitor, or the cast throws ClassCastException.
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        // The return value of visit only decides whether elements are visited; endVisit runs
        // either way.
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IInstream_Data element = getInstream_DataAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
