/*
 * Represents a parenthesized value in the parse tree with three children, all required: a
 * left-paren token, a SymbolicParameterValueStringList and a right-paren token. The constructor
 * stores each child and sets this node as its parent, then calls initialize, so parent links exist
 * once construction returns. getAllChildren, equals, hashCode and the visitor methods handle the
 * children in one fixed order: left paren, list, right paren.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SymbolicParameterValue extends ASTNode implements ISymbolicParameterValue 
{

    private ASTNodeToken leftParen;
    private SymbolicParameterValueStringList symbolicParameterValueStringList;
    private ASTNodeToken rightParen;

    public ASTNodeToken getLEFTPAREN() { return leftParen; }
    public SymbolicParameterValueStringList getSymbolicParameterValueStringList() { return symbolicParameterValueStringList; }
    public ASTNodeToken getRIGHTPAREN() { return rightParen; }

    /**
     * Each child is cast and dereferenced without a null check, so passing null for any of the
     * three throws NullPointerException here.
     */
    public SymbolicParameterValue(IToken leftIToken, IToken rightIToken,
                           ASTNodeToken leftParen,
                           SymbolicParameterValueStringList symbolicParameterValueStringList,
                           ASTNodeToken rightParen)
    {
        super(leftIToken, rightIToken);

        this.leftParen = leftParen;
        ((ASTNode) leftParen).setParent(this);
        this.symbolicParameterValueStringList = symbolicParameterValueStringList;
        ((ASTNode) symbolicParameterValueStringList).setParent(this);
        this.rightParen = rightParen;
        ((ASTNode) rightParen).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
    {
          ArrayList list = new ArrayList();
          list.add(leftParen);
          list.add(symbolicParameterValueStringList);
          list.add(rightParen);
          return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof SymbolicParameterValue))
            return false;
        if (! super.equals(o))
            return false;
        SymbolicParameterValue other = (SymbolicParameterValue) o;
        if (! leftParen.equals(other.leftParen))
            return false;
        if (! symbolicParameterValueStringList.equals(other.symbolicParameterValueStringList))
            return false;
        if (! rightParen.equals(other.rightParen))
            return false;
        return true;
    }

    /**
     * Folds the base hash and the three child hashes with multiplier 31. For example, base 1 and
     * child hashes 2, 3 and 4 give 1*31+2=33, then 33*31+3=1026, then 1026*31+4=31810, with int
     * overflow wrapping silently.
     */
    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + leftParen.hashCode();
        hash = hash * 31 + symbolicParameterValueStringList.hashCode();
        hash = hash * 31 + rightParen.hashCode();
        return hash;
    }

    //
    // Accepting a visitor
    //

    public void accept(IAstVisitor v)
    {
        // A false result from preVisit skips visit, the children, endVisit and postVisit. The cast
        // requires v to be a Visitor, otherwise a ClassCastException is thrown.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            leftParen.accept(v);
            symbolicParameterValueStringList.accept(v);
            rightParen.accept(v);
        }
        v.endVisit(this);
    }
}
