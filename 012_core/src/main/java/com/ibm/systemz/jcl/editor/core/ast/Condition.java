/*
 * Condition node with two optional children: a single combinable condition and a
 * combined-conditions chain. Either or both may be null, and every method checks each child before
 * use. getAllChildren still returns two slots, so positions stay fixed.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class Condition extends ASTNode implements ICondition
{
	private ICombinableCondition _CombinableCondition;
	private ICombinedConditions _CombinedConditions;

    public ICombinableCondition getCombinableCondition() { return _CombinableCondition; }
    public ICombinedConditions getCombinedConditions() { return _CombinedConditions; }

    public Condition(IToken leftIToken, IToken rightIToken,
                     ICombinableCondition _CombinableCondition,
                     ICombinedConditions _CombinedConditions)
    {
        // Only non-null children are given this node as parent, and initialize() runs once both
        // fields are set.
        super(leftIToken, rightIToken);
        this._CombinableCondition = _CombinableCondition;
        if (_CombinableCondition != null) ((ASTNode) _CombinableCondition).setParent(this);
        this._CombinedConditions = _CombinedConditions;
        if (_CombinedConditions != null) ((ASTNode) _CombinedConditions).setParent(this);
        initialize();
    }

    /**
     * A list of all of the children of this node, including the null ones.
     */
    public java.util.ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_CombinableCondition);
        list.add(_CombinedConditions);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof Condition)) return false;
        if (! super.equals(o)) return false;
        Condition other = (Condition) o;
        // Comparison is null-safe: two nulls match, a null against a value does not, and otherwise
        // the child's own equals decides.
        if (_CombinableCondition == null)
             { if (other._CombinableCondition != null) return false; }
        else if (! _CombinableCondition.equals(other._CombinableCondition)) return false;
        if (_CombinedConditions == null)
             { if (other._CombinedConditions != null) return false; }
        else if (! _CombinedConditions.equals(other._CombinedConditions)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Null children add 0; for example, with superclass hash h and only the second child
        // present with hash x, the result is (h*31 + 0)*31 + x = 961h + x.
        hash = hash * 31 + (_CombinableCondition == null ? 0 : _CombinableCondition.hashCode());
        hash = hash * 31 + (_CombinedConditions == null ? 0 : _CombinedConditions.hashCode());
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
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // Children are visited in field order and absent ones are skipped; endVisit runs
            // whether or not visit asked for the children.
            if (_CombinableCondition != null) _CombinableCondition.accept(v);
            if (_CombinedConditions != null) _CombinedConditions.accept(v);
        }
        v.endVisit(this);
    }
}
