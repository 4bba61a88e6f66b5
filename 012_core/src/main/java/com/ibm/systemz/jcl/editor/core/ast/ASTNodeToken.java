/*
 * Leaf node of the syntax tree wrapping one token. It has no children and prints as its token's
 * text. It equals another leaf from the same lex stream at the same token index. A visit runs
 * preVisit, then visit and endVisit, then postVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * A leaf of the syntax tree: one token.
 */
public class ASTNodeToken extends ASTNode implements IASTNodeToken
{
    public ASTNodeToken(IToken token) { super(token); }
    public IToken getIToken() { return leftIToken; }
    public String toString() { return leftIToken.toString(); }

    /**
     * A token class has no children. So, we return the empty list.
     */
    public ArrayList getAllChildren() { return new ArrayList(); }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        // Only another ASTNodeToken can be equal; the lex stream is compared by identity, then the
        // token index.
        if (! (o instanceof ASTNodeToken)) return false;
        ASTNodeToken other = (ASTNodeToken) o;
        return getIToken().getILexStream() == other.getIToken().getILexStream() &&
               getIToken().getTokenIndex() == other.getIToken().getTokenIndex();
    }

    public int hashCode()
    {
        int hash = 7;
        if (getIToken().getILexStream() != null) hash = hash * 31 + getIToken().getILexStream().hashCode();
        hash = hash * 31 + getIToken().getTokenIndex();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // If preVisit returns false, visit, endVisit and postVisit are all skipped; any visitor
        // not a Visitor fails the cast with ClassCastException.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        v.visit(this);
        v.endVisit(this);
    }
}
