/*
 * Collects condition-code operator pairs in order as children of one list node. Elements become
 * children when passed to the constructor or to add, and a visitor descends into them in index
 * order. Equality and hashing depend on element order as well as content.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of CondCodeOperatorPair nodes.
 */
public class CondCodeOperatorPairList extends AbstractASTNodeList
{
    public ICondCodeOperatorPair getCondCodeOperatorPairAt(int i) { return (ICondCodeOperatorPair) getElementAt(i); }

    public CondCodeOperatorPairList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public CondCodeOperatorPairList(ICondCodeOperatorPair _CondCodeOperatorPair, boolean leftRecursive)
    {
        super((ASTNode) _CondCodeOperatorPair, leftRecursive);
        ((ASTNode) _CondCodeOperatorPair).setParent(this);
    }

    public void add(ICondCodeOperatorPair _CondCodeOperatorPair)
    {
        super.add((ASTNode) _CondCodeOperatorPair);
        ((ASTNode) _CondCodeOperatorPair).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof CondCodeOperatorPairList)) return false;
        if (! super.equals(o)) return false;
        CondCodeOperatorPairList other = (CondCodeOperatorPairList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            ICondCodeOperatorPair element = getCondCodeOperatorPairAt(i);
            if (! element.equals(other.getCondCodeOperatorPairAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Order changes the result: with a base of 1 and elements hashing to 4 and 9 this gives
        // (1*31+4)*31+9=1094, while the reverse order gives (1*31+9)*31+4=1244.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getCondCodeOperatorPairAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        // The IAstVisitor is cast to Visitor here, so only a Visitor can traverse this list; any
        // other implementation gets ClassCastException.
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
                ICondCodeOperatorPair element = getCondCodeOperatorPairAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
