/*
 * Represents a record-length value in the syntax tree as up to four optional children: an integer
 * literal, two single-token parts held as k and x, and a symbolic. The constructor links each
 * non-null child back to this node as its parent. Equality and hashing compare the children field
 * by field after the base comparison. The visitor methods walk the children that are present in
 * declaration order, between visit and endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class LreclValue extends ASTNode implements ILreclValue
{
    private IntegerLiteral integerLiteral;
    private ASTNodeToken k;
    private ASTNodeToken x;
    private Symbolic symbolic;

    public IntegerLiteral getIntegerLiteral()
    {
        return integerLiteral;
    }

    public ASTNodeToken getK()
    {
        return k;
    }

    public ASTNodeToken getX()
    {
        return x;
    }

    public Symbolic getSymbolic()
    {
        return symbolic;
    }

    public LreclValue(IToken leftIToken, IToken rightIToken,
            IntegerLiteral integerLiteral, ASTNodeToken k, ASTNodeToken x,
            Symbolic symbolic)
    {
        // The token span goes to the base first. Each child is given this node as parent only when
        // it is present, so any mix of the four may be null.
        super(leftIToken, rightIToken);

        this.integerLiteral = integerLiteral;
        if (integerLiteral != null)
            ((ASTNode) integerLiteral).setParent(this);
        this.k = k;
        if (k != null)
            ((ASTNode) k).setParent(this);
        this.x = x;
        if (x != null)
            ((ASTNode) x).setParent(this);
        this.symbolic = symbolic;
        if (symbolic != null)
            ((ASTNode) symbolic).setParent(this);
        initialize();
    }

    /**
     * Returns all four slots in a fixed order, null entries included, so the list has size four
     * whatever was parsed; enter instead skips null children.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(integerLiteral);
        list.add(k);
        list.add(x);
        list.add(symbolic);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof LreclValue))
            return false;
        if (!super.equals(o))
            return false;
        LreclValue other = (LreclValue) o;
        if (integerLiteral == null)
        {
            if (other.integerLiteral != null)
                return false;
        }
        else if (!integerLiteral.equals(other.integerLiteral))
            return false;
        if (k == null)
        {
            if (other.k != null)
                return false;
        }
        else if (!k.equals(other.k))
            return false;
        if (x == null)
        {
            if (other.x != null)
                return false;
        }
        else if (!x.equals(other.x))
            return false;
        if (symbolic == null)
        {
            if (other.symbolic != null)
                return false;
        }
        else if (!symbolic.equals(other.symbolic))
            return false;
        return true;
    }

    /**
     * Each child folds in as hash*31+childHash with wrapping int arithmetic, and a null child adds
     * 0; with all four null the result is the base hash times 923521, which is 31 to the fourth
     * power.
     */
    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + (integerLiteral == null ? 0 : integerLiteral.hashCode());
        hash = hash * 31 + (k == null ? 0 : k.hashCode());
        hash = hash * 31 + (x == null ? 0 : x.hashCode());
        hash = hash * 31 + (symbolic == null ? 0 : symbolic.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // When preVisit returns false the node is skipped entirely, so visit, endVisit and
        // postVisit all do not run; the cast requires the visitor to be a Visitor.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (integerLiteral != null)
                integerLiteral.accept(v);
            if (k != null)
                k.accept(v);
            if (x != null)
                x.accept(v);
            if (symbolic != null)
                symbolic.accept(v);
        }
        v.endVisit(this);
    }
}
