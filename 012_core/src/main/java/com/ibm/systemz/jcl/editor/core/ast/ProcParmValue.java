/*
 * Holds one parsed procedure-parameter value as a tree node with eight child slots, any of which
 * may be null, and links each supplied child back to this node as its parent. The constructor
 * wires the children, getAllChildren reports them in a fixed order, equals and hashCode compare
 * them slot by slot, and accept and enter walk them for a visitor in that same order. The code
 * does not enforce which combinations of slots are filled, so callers must check each getter for
 * null.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ProcParmValue extends ASTNode implements IProcParmValue
{
    private IJclAnyValue jclAnyValue;
    private Identifier identifier;
    private StringLiteral stringLiteral;
    private ASTNodeToken integerLiteral;
    private ASTNodeToken leftParen;
    private ProcParmValueList procParmValueList;
    private ASTNodeToken rightParen;
    private ASTNodeToken star;

    public IJclAnyValue getJclAnyValue() { return jclAnyValue; }
    public Identifier getIdentifier() { return identifier; }
    public StringLiteral getStringLiteral() { return stringLiteral; }
    public ASTNodeToken getINTEGER_LITERAL() { return integerLiteral; }
    public ASTNodeToken getLEFTPAREN() { return leftParen; }
    public ProcParmValueList getProcParmValueList() { return procParmValueList; }
    public ASTNodeToken getRIGHTPAREN() { return rightParen; }
    public ASTNodeToken getSTAR() { return star; }

    public ProcParmValue(IToken leftIToken, IToken rightIToken,
                         IJclAnyValue jclAnyValue,
                         Identifier identifier,
                         StringLiteral stringLiteral,
                         ASTNodeToken integerLiteral,
                         ASTNodeToken leftParen,
                         ProcParmValueList procParmValueList,
                         ASTNodeToken rightParen,
                         ASTNodeToken star)
    {
        // The token pair goes to the base node before any child is stored, and initialize runs
        // last, after every slot and parent link is set, so it works on a fully populated node.
        super(leftIToken, rightIToken);

        this.jclAnyValue = jclAnyValue;
        // A child is re-parented only when present; the cast requires every non-null child,
        // including interface-typed ones such as jclAnyValue, to be an ASTNode, or a
        // ClassCastException is thrown.
        if (jclAnyValue != null) ((ASTNode) jclAnyValue).setParent(this);
        this.identifier = identifier;
        if (identifier != null) ((ASTNode) identifier).setParent(this);
        this.stringLiteral = stringLiteral;
        if (stringLiteral != null) ((ASTNode) stringLiteral).setParent(this);
        this.integerLiteral = integerLiteral;
        if (integerLiteral != null) ((ASTNode) integerLiteral).setParent(this);
        this.leftParen = leftParen;
        if (leftParen != null) ((ASTNode) leftParen).setParent(this);
        this.procParmValueList = procParmValueList;
        if (procParmValueList != null) ((ASTNode) procParmValueList).setParent(this);
        this.rightParen = rightParen;
        if (rightParen != null) ((ASTNode) rightParen).setParent(this);
        this.star = star;
        if (star != null) ((ASTNode) star).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // The list always has eight entries in this order, with null in the slot of any absent
        // child, so code that reads it by position must expect nulls.
        ArrayList list = new ArrayList();
        list.add(jclAnyValue);
        list.add(identifier);
        list.add(stringLiteral);
        list.add(integerLiteral);
        list.add(leftParen);
        list.add(procParmValueList);
        list.add(rightParen);
        list.add(star);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ProcParmValue)) return false;
        // The base comparison runs before any child is checked; after it, a slot matches only when
        // both sides are null or this side's equals accepts the other side's child.
        if (! super.equals(o)) return false;
        ProcParmValue other = (ProcParmValue) o;
        if (jclAnyValue == null)
        {
            if (other.jclAnyValue != null) return false;
        }
        else if (!jclAnyValue.equals(other.jclAnyValue)) return false;
        if (identifier == null)
        {
            if (other.identifier != null) return false;
        }
        else if (!identifier.equals(other.identifier)) return false;
        if (stringLiteral == null)
        {
            if (other.stringLiteral != null) return false;
        }
        else if (!stringLiteral.equals(other.stringLiteral)) return false;
        if (integerLiteral == null)
        {
            if (other.integerLiteral != null) return false;
        }
        else if (!integerLiteral.equals(other.integerLiteral)) return false;
        if (leftParen == null)
        {
            if (other.leftParen != null) return false;
        }
        else if (!leftParen.equals(other.leftParen)) return false;
        if (procParmValueList == null)
        {
            if (other.procParmValueList != null) return false;
        }
        else if (!procParmValueList.equals(other.procParmValueList)) return false;
        if (rightParen == null)
        {
            if (other.rightParen != null) return false;
        }
        else if (!rightParen.equals(other.rightParen)) return false;
        if (star == null)
        {
            if (other.star != null) return false;
        }
        else if (!star.equals(other.star)) return false;
        return true;
    }

    public int hashCode()
    {
        // Each slot is folded in by multiplying by 31 and adding its hash, with a null slot adding
        // 0 but still shifting the total, so the same child in a different slot gives a different
        // hash; the int arithmetic wraps on overflow.
        int hash = super.hashCode();
        hash = hash * 31 + (jclAnyValue == null ? 0 : jclAnyValue.hashCode());
        hash = hash * 31 + (identifier == null ? 0 : identifier.hashCode());
        hash = hash * 31 + (stringLiteral == null ? 0 : stringLiteral.hashCode());
        hash = hash * 31 + (integerLiteral == null ? 0 : integerLiteral.hashCode());
        hash = hash * 31 + (leftParen == null ? 0 : leftParen.hashCode());
        hash = hash * 31 + (procParmValueList == null ? 0 : procParmValueList.hashCode());
        hash = hash * 31 + (rightParen == null ? 0 : rightParen.hashCode());
        hash = hash * 31 + (star == null ? 0 : star.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // When preVisit returns false the whole node is skipped, including visit, the children,
        // endVisit and postVisit; the cast requires the visitor to be this package's Visitor.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The result of visit decides whether the children are walked, but endVisit runs either
        // way, so each visit call is paired with an endVisit.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // Children are visited in getAllChildren order, and null slots are skipped.
            if (jclAnyValue != null) jclAnyValue.accept(v);
            if (identifier != null) identifier.accept(v);
            if (stringLiteral != null) stringLiteral.accept(v);
            if (integerLiteral != null) integerLiteral.accept(v);
            if (leftParen != null) leftParen.accept(v);
            if (procParmValueList != null) procParmValueList.accept(v);
            if (rightParen != null) rightParen.accept(v);
            if (star != null) star.accept(v);
        }
        v.endVisit(this);
    }

}
