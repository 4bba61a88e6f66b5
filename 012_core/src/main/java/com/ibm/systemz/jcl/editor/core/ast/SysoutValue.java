/*
 * Holds the pieces of a value as eleven optional children: an ISysoutClass, a star, left and right
 * parentheses, a dollar token, four comma tokens, and two IJclWordValue names, writerName and
 * formOrCodeName. The constructor stores each argument, sets this node as parent of each non-null
 * one, then calls initialize. getAllChildren, equals, hashCode and enter all walk the children in
 * field-declaration order and treat a null child as absent, not as an error. Nothing here checks
 * which combinations of children occur; that is left to whatever builds the node.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SysoutValue extends ASTNode implements ISysoutValue 
{

    /**
     * outputClass, writerName and formOrCodeName are interface-typed but are cast to ASTNode when
     * linked, so any implementation passed in must be an ASTNode, or the constructor throws
     * ClassCastException.
     */
    private ISysoutClass outputClass;
    private ASTNodeToken star;
    private ASTNodeToken leftParen;
    private ASTNodeToken rightParen;
    private ASTNodeToken dollar;
    private ASTNodeToken comma;
    private IJclWordValue writerName;
    /**
     * The numbered comma fields are separate token slots whose suffixes do not follow their
     * position. comma5 sits between writerName and formOrCodeName, while comma3 and comma4 come
     * last in every ordering used here.
     */
    private ASTNodeToken comma5;
    private IJclWordValue formOrCodeName;
    private ASTNodeToken comma3;
    private ASTNodeToken comma4;

    public ISysoutClass getOutputClass() { return outputClass; }
    public ASTNodeToken getSTAR() { return star; }
    public ASTNodeToken getLEFTPAREN() { return leftParen; }
    public ASTNodeToken getRIGHTPAREN() { return rightParen; }
    public ASTNodeToken getDOLLAR() { return dollar; }
    public ASTNodeToken getCOMMA() { return comma; }
    public IJclWordValue getWriterName() { return writerName; }
    public ASTNodeToken getCOMMA5() { return comma5; }
    public IJclWordValue getFormOrCodeName() { return formOrCodeName; }
    public ASTNodeToken getCOMMA3() { return comma3; }
    public ASTNodeToken getCOMMA4() { return comma4; }

    /**
     * The parameter order matches the field order, which places rightParen before dollar, the
     * commas and both names. Child order here therefore need not follow the order of the tokens in
     * the text.
     */
    public SysoutValue(IToken leftIToken, IToken rightIToken,
                           ISysoutClass outputClass,
                           ASTNodeToken star,
                           ASTNodeToken leftParen,
                           ASTNodeToken rightParen,
                           ASTNodeToken dollar,
                           ASTNodeToken comma,
                           IJclWordValue writerName,
                           ASTNodeToken comma5,
                           IJclWordValue formOrCodeName,
                           ASTNodeToken comma3,
                           ASTNodeToken comma4)
    {
        super(leftIToken, rightIToken);

        this.outputClass = outputClass;
        if (outputClass != null) ((ASTNode) outputClass).setParent(this);
        this.star = star;
        if (star != null) ((ASTNode) star).setParent(this);
        this.leftParen = leftParen;
        if (leftParen != null) ((ASTNode) leftParen).setParent(this);
        this.rightParen = rightParen;
        if (rightParen != null) ((ASTNode) rightParen).setParent(this);
        this.dollar = dollar;
        if (dollar != null) ((ASTNode) dollar).setParent(this);
        this.comma = comma;
        if (comma != null) ((ASTNode) comma).setParent(this);
        this.writerName = writerName;
        if (writerName != null) ((ASTNode) writerName).setParent(this);
        this.comma5 = comma5;
        if (comma5 != null) ((ASTNode) comma5).setParent(this);
        this.formOrCodeName = formOrCodeName;
        if (formOrCodeName != null) ((ASTNode) formOrCodeName).setParent(this);
        this.comma3 = comma3;
        if (comma3 != null) ((ASTNode) comma3).setParent(this);
        this.comma4 = comma4;
        if (comma4 != null) ((ASTNode) comma4).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
    {
          // Always eleven entries, with null for absent parts. The indices are outputClass 0, star
          // 1, leftParen 2, rightParen 3, dollar 4, comma 5, writerName 6, comma5 7,
          // formOrCodeName 8, comma3 9 and comma4 10.
          ArrayList list = new ArrayList();
          list.add(outputClass);
          list.add(star);
          list.add(leftParen);
          list.add(rightParen);
          list.add(dollar);
          list.add(comma);
          list.add(writerName);
          list.add(comma5);
          list.add(formOrCodeName);
          list.add(comma3);
          list.add(comma4);
          return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof SysoutValue))
            return false;
        if (! super.equals(o))
            return false;
        SysoutValue other = (SysoutValue) o;
        // Every child goes through the same null-safe check: both null matches, one null fails,
        // and otherwise the child's equals decides. The first mismatch returns false without
        // checking the remaining children.
        if (outputClass == null) {
            if (other.outputClass != null) return false;
        }
        else if (! outputClass.equals(other.outputClass))
            return false;
        if (star == null) {
            if (other.star != null) return false;
        }
        else if (! star.equals(other.star))
            return false;
        if (leftParen == null) {
            if (other.leftParen != null) return false;
        }
        else if (! leftParen.equals(other.leftParen))
            return false;
        if (rightParen == null) {
            if (other.rightParen != null) return false;
        }
        else if (! rightParen.equals(other.rightParen))
            return false;
        if (dollar == null) {
            if (other.dollar != null) return false;
        }
        else if (! dollar.equals(other.dollar))
            return false;
        if (comma == null) {
            if (other.comma != null) return false;
        }
        else if (! comma.equals(other.comma))
            return false;
        if (writerName == null) {
            if (other.writerName != null) return false;
        }
        else if (! writerName.equals(other.writerName))
            return false;
        if (comma5 == null) {
            if (other.comma5 != null) return false;
        }
        else if (! comma5.equals(other.comma5))
            return false;
        if (formOrCodeName == null) {
            if (other.formOrCodeName != null) return false;
        }
        else if (! formOrCodeName.equals(other.formOrCodeName))
            return false;
        if (comma3 == null) {
            if (other.comma3 != null) return false;
        }
        else if (! comma3.equals(other.comma3))
            return false;
        if (comma4 == null) {
            if (other.comma4 != null) return false;
        }
        else if (! comma4.equals(other.comma4))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Eleven fold steps with multiplier 31, with null children adding 0. For example, base 0
        // with only comma4 hashing to 9 gives 9, but only comma3 hashing to 9 gives 9*31=279, so
        // equal tokens in different slots hash differently.
        int hash = super.hashCode();
        hash = hash * 31 + (outputClass == null ? 0 : outputClass.hashCode());
        hash = hash * 31 + (star == null ? 0 : star.hashCode());
        hash = hash * 31 + (leftParen == null ? 0 : leftParen.hashCode());
        hash = hash * 31 + (rightParen == null ? 0 : rightParen.hashCode());
        hash = hash * 31 + (dollar == null ? 0 : dollar.hashCode());
        hash = hash * 31 + (comma == null ? 0 : comma.hashCode());
        hash = hash * 31 + (writerName == null ? 0 : writerName.hashCode());
        hash = hash * 31 + (comma5 == null ? 0 : comma5.hashCode());
        hash = hash * 31 + (formOrCodeName == null ? 0 : formOrCodeName.hashCode());
        hash = hash * 31 + (comma3 == null ? 0 : comma3.hashCode());
        hash = hash * 31 + (comma4 == null ? 0 : comma4.hashCode());
        return hash;
    }

    //
    // Accepting a visitor
    //

    public void accept(IAstVisitor v)
    {
        // If preVisit returns false nothing else runs, not even postVisit. The cast means v must
        // be a Visitor, or a ClassCastException is thrown.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // endVisit runs whether or not visit asked for the children, so calls to visit and
        // endVisit always come in pairs. Null children are skipped.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (outputClass != null) outputClass.accept(v);
            if (star != null) star.accept(v);
            if (leftParen != null) leftParen.accept(v);
            if (rightParen != null) rightParen.accept(v);
            if (dollar != null) dollar.accept(v);
            if (comma != null) comma.accept(v);
            if (writerName != null) writerName.accept(v);
            if (comma5 != null) comma5.accept(v);
            if (formOrCodeName != null) formOrCodeName.accept(v);
            if (comma3 != null) comma3.accept(v);
            if (comma4 != null) comma4.accept(v);
        }
        v.endVisit(this);
    }
}
