/*
 * Models a recursive value node with eight optional children. These are three keyword tokens
 * (exposed as JCLONLY, EXECSYS and CNVTSYS), a parenthesized nested SymbolsValue, a comma and an
 * IDDname. The constructor attaches each non-null child to this node, then calls initialize.
 * Because the nested child is itself a SymbolsValue, equals, hashCode and the visitor traversal
 * recurse through it, and their cost grows with the nesting depth. Every member processes the
 * children in one order: the three keywords, left paren, nested value, right paren, comma, ddname.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SymbolsValue extends ASTNode implements ISymbolsValue 
{

    private ASTNodeToken jclOnly;
    private ASTNodeToken execSys;
    private ASTNodeToken cnvtSys;
    private ASTNodeToken leftParen;
    /**
     * A self-typed child, so nested values form a chain of SymbolsValue nodes, each parented to
     * the node that encloses it.
     */
    private SymbolsValue symbolsValue;
    private ASTNodeToken rightParen;
    private ASTNodeToken comma;
    private IDDname ddname;

    public ASTNodeToken getJCLONLY() { return jclOnly; }
    public ASTNodeToken getEXECSYS() { return execSys; }
    public ASTNodeToken getCNVTSYS() { return cnvtSys; }
    public ASTNodeToken getLEFTPAREN() { return leftParen; }
    public SymbolsValue getSymbolsValue() { return symbolsValue; }
    public ASTNodeToken getRIGHTPAREN() { return rightParen; }
    public ASTNodeToken getCOMMA() { return comma; }
    public IDDname getDDname() { return ddname; }

    /**
     * Any argument may be null. A null child is stored as null and gets no parent link, and
     * nothing here checks which combinations of children are present.
     */
    public SymbolsValue(IToken leftIToken, IToken rightIToken,
                           ASTNodeToken jclOnly,
                           ASTNodeToken execSys,
                           ASTNodeToken cnvtSys,
                           ASTNodeToken leftParen,
                           SymbolsValue symbolsValue,
                           ASTNodeToken rightParen,
                           ASTNodeToken comma,
                           IDDname ddname)
    {
        super(leftIToken, rightIToken);

        this.jclOnly = jclOnly;
        if (jclOnly != null) ((ASTNode) jclOnly).setParent(this);
        this.execSys = execSys;
        if (execSys != null) ((ASTNode) execSys).setParent(this);
        this.cnvtSys = cnvtSys;
        if (cnvtSys != null) ((ASTNode) cnvtSys).setParent(this);
        this.leftParen = leftParen;
        if (leftParen != null) ((ASTNode) leftParen).setParent(this);
        this.symbolsValue = symbolsValue;
        if (symbolsValue != null) ((ASTNode) symbolsValue).setParent(this);
        this.rightParen = rightParen;
        if (rightParen != null) ((ASTNode) rightParen).setParent(this);
        this.comma = comma;
        if (comma != null) comma.setParent(this);
        this.ddname = ddname;
        if (ddname != null) ((ASTNode) ddname).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
    {
          // Always returns eight entries, with nulls for absent children. The nested SymbolsValue
          // is at index 4 and the ddname at index 7; callers that index into this list depend on
          // this order.
          ArrayList list = new ArrayList();
          list.add(jclOnly);
          list.add(execSys);
          list.add(cnvtSys);
          list.add(leftParen);
          list.add(symbolsValue);
          list.add(rightParen);
          list.add(comma);
          list.add(ddname);
          return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof SymbolsValue))
            return false;
        if (! super.equals(o))
            return false;
        SymbolsValue other = (SymbolsValue) o;
        // Each child pair is compared null-safely, and the method returns at the first mismatch.
        // Comparing symbolsValue recurses into the nested node's equals.
        if (jclOnly == null) {
            if (other.jclOnly != null) return false;
        }
        else if (! jclOnly.equals(other.jclOnly))
            return false;
        if (execSys == null) {
            if (other.execSys != null) return false;
        }
        else if (! execSys.equals(other.execSys))
            return false;
        if (cnvtSys == null) {
            if (other.cnvtSys != null) return false;
        }
        else if (! cnvtSys.equals(other.cnvtSys))
            return false;
        if (leftParen == null) {
            if (other.leftParen != null) return false;
        }
        else if (! leftParen.equals(other.leftParen))
            return false;
        if (symbolsValue == null) {
            if (other.symbolsValue != null) return false;
        }
        else if (! symbolsValue.equals(other.symbolsValue))
            return false;
        if (rightParen == null) {
            if (other.rightParen != null) return false;
        }
        else if (! rightParen.equals(other.rightParen))
            return false;
        if (comma == null) {
            if (other.comma != null) return false;
        }
        else if (! comma.equals(other.comma))
            return false;
        if (ddname == null) {
            if (other.ddname != null) return false;
        }
        else if (! ddname.equals(other.ddname))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Each absent child adds 0 but is still multiplied, so a child's slot changes its
        // contribution. For example, base 0 with only ddname hashing to 7 gives 7, while base 0
        // with only comma hashing to 7 gives 7*31=217.
        int hash = super.hashCode();
        hash = hash * 31 + (jclOnly == null ? 0 : jclOnly.hashCode());
        hash = hash * 31 + (execSys == null ? 0 : execSys.hashCode());
        hash = hash * 31 + (cnvtSys == null ? 0 : cnvtSys.hashCode());
        hash = hash * 31 + (leftParen == null ? 0 : leftParen.hashCode());
        hash = hash * 31 + (symbolsValue == null ? 0 : symbolsValue.hashCode());
        hash = hash * 31 + (rightParen == null ? 0 : rightParen.hashCode());
        hash = hash * 31 + (comma == null ? 0 : comma.hashCode());
        hash = hash * 31 + (ddname == null ? 0 : ddname.hashCode());
        return hash;
    }

    //
    // Accepting a visitor
    //

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // When visit returns false, the whole subtree, including the nested SymbolsValue, is
        // skipped, but endVisit still runs. Otherwise the present children are visited in field
        // order, and the nested value is traversed depth-first before the right paren.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (jclOnly != null) jclOnly.accept(v);
            if (execSys != null) execSys.accept(v);
            if (cnvtSys != null) cnvtSys.accept(v);
            if (leftParen != null) leftParen.accept(v);
            if (symbolsValue != null) symbolsValue.accept(v);
            if (rightParen != null) rightParen.accept(v);
            if (comma != null) comma.accept(v);
            if (ddname != null) ddname.accept(v);
        }
        v.endVisit(this);
    }
}
