/*
 * Holds three integer literals separated by two slash tokens, and all five children are required.
 * The constructor makes this node the parent of each child without null checks. equals, hashCode
 * and enter then use every child directly, so a null argument fails with NullPointerException at
 * construction.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class MonthDayYear extends ASTNode implements IMonthDayYear
{
    private IntegerLiteral integerLiteral1;
    private ASTNodeToken slash1;
    private IntegerLiteral integerLiteral2;
    private ASTNodeToken slash2;
    private IntegerLiteral integerLiteral3;

    /**
     * Returns the first literal, the one before the first slash.
     */
    public IntegerLiteral getIntegerLiteral()
    {
        return integerLiteral1;
    }

    /**
     * Returns the first slash token, which sits between the first and second literals.
     */
    public ASTNodeToken getSLASH()
    {
        return slash1;
    }

    /**
     * Returns the second literal, the one between the two slashes.
     */
    public IntegerLiteral getIntegerLiteral3()
    {
        return integerLiteral2;
    }

    /**
     * Returns the second slash token, the one just before the last literal.
     */
    public ASTNodeToken getSLASH4()
    {
        return slash2;
    }

    /**
     * Returns the third literal, the one after the second slash.
     */
    public IntegerLiteral getIntegerLiteral5()
    {
        return integerLiteral3;
    }

    public MonthDayYear(IToken leftIToken, IToken rightIToken,
            IntegerLiteral integerLiteral1, ASTNodeToken slash1,
            IntegerLiteral integerLiteral2, ASTNodeToken slash2,
            IntegerLiteral integerLiteral3)
    {
        super(leftIToken, rightIToken);

        this.integerLiteral1 = integerLiteral1;
        ((ASTNode) integerLiteral1).setParent(this);
        this.slash1 = slash1;
        ((ASTNode) slash1).setParent(this);
        this.integerLiteral2 = integerLiteral2;
        ((ASTNode) integerLiteral2).setParent(this);
        this.slash2 = slash2;
        ((ASTNode) slash2).setParent(this);
        this.integerLiteral3 = integerLiteral3;
        ((ASTNode) integerLiteral3).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(integerLiteral1);
        list.add(slash1);
        list.add(integerLiteral2);
        list.add(slash2);
        list.add(integerLiteral3);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof MonthDayYear))
            return false;
        if (!super.equals(o))
            return false;
        // Every child is compared without a null guard, which depends on the constructor having
        // received five non-null children.
        MonthDayYear other = (MonthDayYear) o;
        if (!integerLiteral1.equals(other.integerLiteral1))
            return false;
        if (!slash1.equals(other.slash1))
            return false;
        if (!integerLiteral2.equals(other.integerLiteral2))
            return false;
        if (!slash2.equals(other.slash2))
            return false;
        if (!integerLiteral3.equals(other.integerLiteral3))
            return false;
        return true;
    }

    /**
     * For base hash h and child hashes a, b, c, d, e in order, the result is
     * h*31^5+a*31^4+b*31^3+c*31^2+d*31+e, computed in wrapping int arithmetic.
     */
    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + integerLiteral1.hashCode();
        hash = hash * 31 + slash1.hashCode();
        hash = hash * 31 + integerLiteral2.hashCode();
        hash = hash * 31 + slash2.hashCode();
        hash = hash * 31 + integerLiteral3.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * When visit returns true, all five children are visited unconditionally in left-to-right
     * order: literal, slash, literal, slash, literal.
     */
    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            integerLiteral1.accept(v);
            slash1.accept(v);
            integerLiteral2.accept(v);
            slash2.accept(v);
            integerLiteral3.accept(v);
        }
        v.endVisit(this);
    }
}
