/*
 * Keeps IJclStatement nodes in the order they are supplied and exposes them through
 * IJclStatementList. Each statement added or passed to the constructor gets this list as its
 * parent, and value equality, hashing and visitor traversal all walk the statements by index after
 * deferring to AbstractASTNodeList.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of JclStatement nodes.
 */
public class JclStatementList extends AbstractASTNodeList implements IJclStatementList
{
    public IJclStatement getJclStatementAt(int i) { return (IJclStatement) getElementAt(i); }

    public JclStatementList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public JclStatementList(IJclStatement _JclStatement, boolean leftRecursive)
    {
        super((ASTNode) _JclStatement, leftRecursive);
        ((ASTNode) _JclStatement).setParent(this);
    }

    public void add(IJclStatement _JclStatement)
    {
        super.add((ASTNode) _JclStatement);
        ((ASTNode) _JclStatement).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof JclStatementList)) return false;
        if (! super.equals(o)) return false;
        JclStatementList other = (JclStatementList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IJclStatement element = getJclStatementAt(i);
            if (! element.equals(other.getJclStatementAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Each step multiplies by 31 and adds the next hash, wrapping on int overflow; for base
        // hash h and statements hashing to a and b the result is (h*31+a)*31+b, so order changes
        // the value.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getJclStatementAt(i).hashCode());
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
        // visit returning false prunes the statements, but endVisit still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IJclStatement element = getJclStatementAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
