/*
 * Holds a value made of up to six optional children in fixed order: an alphanumeric value, an
 * opening paren token, an alphanumeric segment, a closing paren token, a comma token and an
 * integer literal. The constructor attaches each present child to this node and then runs
 * initialize. equals and hashCode combine the children in that same order, and enter visits the
 * present ones in that order before endVisit. No child is required, so callers that read the
 * getters must handle null for any of them.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ModifyValue extends ASTNode implements IModifyValue
{
    /**
     * Interface-typed children are cast to ASTNode when their parent is set, so every
     * implementation passed here has to extend ASTNode.
     */
    private IJclAlphanumericValue jclAlphanumericValue;
    private ASTNodeToken leftParen;
    private IJclAlphanumericSegment jclAlphanumericSegment;
    private ASTNodeToken rightParen;
    private ASTNodeToken comma;
    private IntegerLiteral integerLiteral;

    public IJclAlphanumericValue getJclAlphanumericValue()
    {
        return jclAlphanumericValue;
    }

    public ASTNodeToken getLEFTPAREN()
    {
        return leftParen;
    }

    public IJclAlphanumericSegment getJclAlphanumericSegment()
    {
        return jclAlphanumericSegment;
    }

    public ASTNodeToken getRIGHTPAREN()
    {
        return rightParen;
    }

    public ASTNodeToken getCOMMA()
    {
        return comma;
    }

    public IntegerLiteral getIntegerLiteral()
    {
        return integerLiteral;
    }

    public ModifyValue(IToken leftIToken, IToken rightIToken,
            IJclAlphanumericValue jclAlphanumericValue, ASTNodeToken leftParen,
            IJclAlphanumericSegment jclAlphanumericSegment,
            ASTNodeToken rightParen, ASTNodeToken comma,
            IntegerLiteral integerLiteral)
    {
        super(leftIToken, rightIToken);

        // Each assignment is followed by a guarded setParent call, so a null argument leaves that
        // slot empty instead of failing.
        this.jclAlphanumericValue = jclAlphanumericValue;
        if (jclAlphanumericValue != null)
            ((ASTNode) jclAlphanumericValue).setParent(this);
        this.leftParen = leftParen;
        if (leftParen != null)
            ((ASTNode) leftParen).setParent(this);
        this.jclAlphanumericSegment = jclAlphanumericSegment;
        if (jclAlphanumericSegment != null)
            ((ASTNode) jclAlphanumericSegment).setParent(this);
        this.rightParen = rightParen;
        if (rightParen != null)
            ((ASTNode) rightParen).setParent(this);
        this.comma = comma;
        if (comma != null)
            ((ASTNode) comma).setParent(this);
        this.integerLiteral = integerLiteral;
        if (integerLiteral != null)
            ((ASTNode) integerLiteral).setParent(this);
        initialize();
    }

    /**
     * The list keeps six slots, nulls included, in the constructor's order. Code that indexes into
     * it can rely on position; for example, index 5 is always the integer literal or null.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(jclAlphanumericValue);
        list.add(leftParen);
        list.add(jclAlphanumericSegment);
        list.add(rightParen);
        list.add(comma);
        list.add(integerLiteral);
        return list;
    }

    /**
     * A missing child matches only another missing child. For example, a value whose comma is null
     * differs from an otherwise identical one that has a comma.
     */
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof ModifyValue))
            return false;
        if (!super.equals(o))
            return false;
        ModifyValue other = (ModifyValue) o;
        if (jclAlphanumericValue == null)
        {
            if (other.jclAlphanumericValue != null)
                return false;
        }
        else if (!jclAlphanumericValue.equals(other.jclAlphanumericValue))
            return false;
        if (leftParen == null)
        {
            if (other.leftParen != null)
                return false;
        }
        else if (!leftParen.equals(other.leftParen))
            return false;
        if (jclAlphanumericSegment == null)
        {
            if (other.jclAlphanumericSegment != null)
                return false;
        }
        else if (!jclAlphanumericSegment.equals(other.jclAlphanumericSegment))
            return false;
        if (rightParen == null)
        {
            if (other.rightParen != null)
                return false;
        }
        else if (!rightParen.equals(other.rightParen))
            return false;
        if (comma == null)
        {
            if (other.comma != null)
                return false;
        }
        else if (!comma.equals(other.comma))
            return false;
        if (integerLiteral == null)
        {
            if (other.integerLiteral != null)
                return false;
        }
        else if (!integerLiteral.equals(other.integerLiteral))
            return false;
        return true;
    }

    /**
     * For base hash h with only the integer literal present and hash n, the five null steps each
     * just multiply by 31, giving h*31^6+n, that is h*887503681+n with wrapping int arithmetic.
     */
    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31
                + (jclAlphanumericValue == null ? 0 : jclAlphanumericValue.hashCode());
        hash = hash * 31 + (leftParen == null ? 0 : leftParen.hashCode());
        hash = hash
                * 31
                + (jclAlphanumericSegment == null ? 0 : jclAlphanumericSegment.hashCode());
        hash = hash * 31 + (rightParen == null ? 0 : rightParen.hashCode());
        hash = hash * 31 + (comma == null ? 0 : comma.hashCode());
        hash = hash * 31
                + (integerLiteral == null ? 0 : integerLiteral.hashCode());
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
     * Descent stops at this node when visit returns false, yet endVisit still runs. Children are
     * reached through their own accept, so preVisit can veto each one separately.
     */
    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (jclAlphanumericValue != null)
                jclAlphanumericValue.accept(v);
            if (leftParen != null)
                leftParen.accept(v);
            if (jclAlphanumericSegment != null)
                jclAlphanumericSegment.accept(v);
            if (rightParen != null)
                rightParen.accept(v);
            if (comma != null)
                comma.accept(v);
            if (integerLiteral != null)
                integerLiteral.accept(v);
        }
        v.endVisit(this);
    }
}
