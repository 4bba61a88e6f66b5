/*
 * Represents one link in a chain of combined conditions: an inner chain, an AND/OR operator node
 * and one further condition, each made a child of this node. The first child has the same
 * interface type as this class, so a longer chain can nest, with each level adding one operator
 * and one condition on the right. Traversal, equality, hashing and getAllChildren all handle the
 * three children in the same fixed order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class CombinedConditions extends ASTNode implements ICombinedConditions
{
	private ICombinedConditions _CombinedConditions;
	private AndOr _AndOr;
	private ICombinableCondition _CombinableCondition;

    public ICombinedConditions getCombinedConditions() { return _CombinedConditions; }
    public AndOr getAndOr() { return _AndOr; }
    public ICombinableCondition getCombinableCondition() { return _CombinableCondition; }

    /**
     * All three children must be non-null, because each is cast to ASTNode and given this node as
     * parent with no null check; initialize() runs last, after every field is set.
     */
    public CombinedConditions(IToken leftIToken, IToken rightIToken,
                              ICombinedConditions _CombinedConditions,
                              AndOr _AndOr,
                              ICombinableCondition _CombinableCondition)
    {
        super(leftIToken, rightIToken);
        this._CombinedConditions = _CombinedConditions;
        ((ASTNode) _CombinedConditions).setParent(this);
        this._AndOr = _AndOr;
        ((ASTNode) _AndOr).setParent(this);
        this._CombinableCondition = _CombinableCondition;
        ((ASTNode) _CombinableCondition).setParent(this);
        initialize();
    }

    /**
     * A list of all of the children of this node, including the null ones.
     */
    public java.util.ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_CombinedConditions);
        list.add(_AndOr);
        list.add(_CombinableCondition);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof CombinedConditions)) return false;
        if (! super.equals(o)) return false;
        CombinedConditions other = (CombinedConditions) o;
        if (! _CombinedConditions.equals(other._CombinedConditions)) return false;
        if (! _AndOr.equals(other._AndOr)) return false;
        if (! _CombinableCondition.equals(other._CombinableCondition)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Children are folded in as ((h*31 + a)*31 + b)*31 + c, with h the superclass hash; for
        // example h=1, a=2, b=3, c=4 gives 33, then 1026, then 31810, so the same children in
        // another order usually hash differently.
        hash = hash * 31 + _CombinedConditions.hashCode();
        hash = hash * 31 + _AndOr.hashCode();
        hash = hash * 31 + _CombinableCondition.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips visit, the children, endVisit and postVisit for this whole
        // subtree.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _CombinedConditions.accept(v);
            _AndOr.accept(v);
            _CombinableCondition.accept(v);
        }
        v.endVisit(this);
    }
}
