/*
 * Condition node with three optional children: a step qualifier, an ABEND token and a RUN token.
 * Each may be null, and the constructor, equals, hashCode and enter all check every child before
 * touching it. Nothing here requires exactly one of ABEND and RUN, so any combination, including
 * none, can be built. getAllChildren always returns three entries in qualifier, ABEND, RUN order,
 * with nulls for missing children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ConditionNameCondition extends ASTNode implements IConditionNameCondition
{
	private OptionalStepQualifier _OptionalStepQualifier;
	private ASTNodeToken _ABEND;
	private ASTNodeToken _RUN;

    public OptionalStepQualifier getOptionalStepQualifier() { return _OptionalStepQualifier; }
    public ASTNodeToken getABEND() { return _ABEND; }
    public ASTNodeToken getRUN() { return _RUN; }

    public ConditionNameCondition(IToken leftIToken, IToken rightIToken,
                                  OptionalStepQualifier _OptionalStepQualifier,
                                  ASTNodeToken _ABEND,
                                  ASTNodeToken _RUN)
    {
        // Each present child is given this node as parent before initialize() runs, and absent
        // ones stay null.
        super(leftIToken, rightIToken);
        this._OptionalStepQualifier = _OptionalStepQualifier;
        if (_OptionalStepQualifier != null) ((ASTNode) _OptionalStepQualifier).setParent(this);
        this._ABEND = _ABEND;
        if (_ABEND != null) ((ASTNode) _ABEND).setParent(this);
        this._RUN = _RUN;
        if (_RUN != null) ((ASTNode) _RUN).setParent(this);
        initialize();
    }

    /**
     * A list of all of the children of this node, including the null ones.
     */
    public java.util.ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_OptionalStepQualifier);
        list.add(_ABEND);
        list.add(_RUN);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ConditionNameCondition)) return false;
        if (! super.equals(o)) return false;
        ConditionNameCondition other = (ConditionNameCondition) o;
        // Each child is compared null-safely in turn, so two nodes are equal only if super.equals
        // holds and the same children are present with equal contents; a qualifier on only one
        // side makes them differ.
        if (_OptionalStepQualifier == null)
             { if (other._OptionalStepQualifier != null) return false; }
        else if (! _OptionalStepQualifier.equals(other._OptionalStepQualifier)) return false;
        if (_ABEND == null)
             { if (other._ABEND != null) return false; }
        else if (! _ABEND.equals(other._ABEND)) return false;
        if (_RUN == null)
             { if (other._RUN != null) return false; }
        else if (! _RUN.equals(other._RUN)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Missing children add 0 at their position; for example, with no qualifier, an ABEND hash
        // a and no RUN, the result is ((h*31)*31 + a)*31 = 29791h + 31a.
        hash = hash * 31 + (_OptionalStepQualifier == null ? 0 : _OptionalStepQualifier.hashCode());
        hash = hash * 31 + (_ABEND == null ? 0 : _ABEND.hashCode());
        hash = hash * 31 + (_RUN == null ? 0 : _RUN.hashCode());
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
            if (_OptionalStepQualifier != null) _OptionalStepQualifier.accept(v);
            if (_ABEND != null) _ABEND.accept(v);
            if (_RUN != null) _RUN.accept(v);
        }
        v.endVisit(this);
    }
}
