/*
 * Collects IFileOption nodes in order under one AST list node. Insertion through the one-element
 * constructor or add sets each option's parent to the list. Equality and hashing walk the options
 * by index after consulting the superclass, and traversal hands each option to the same visitor
 * after the list's own visit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of FileOption nodes.
 */
public class FileOptionList extends AbstractASTNodeList
{
    /**
     * Every typed access goes through this cast of the superclass element, which throws if the
     * node at i is not an IFileOption.
     */
    public IFileOption getFileOptionAt(int i) { return (IFileOption) getElementAt(i); }

    public FileOptionList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public FileOptionList(IFileOption _FileOption, boolean leftRecursive)
    {
        super((ASTNode) _FileOption, leftRecursive);
        ((ASTNode) _FileOption).setParent(this);
    }

    public void add(IFileOption _FileOption)
    {
        // After the superclass appends the option, its parent link is redirected to this list.
        super.add((ASTNode) _FileOption);
        ((ASTNode) _FileOption).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof FileOptionList)) return false;
        if (! super.equals(o)) return false;
        FileOptionList other = (FileOptionList) o;
        // The size comparison comes before the loop, so indexing into other stays within its
        // bounds.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IFileOption element = getFileOptionAt(i);
            if (! element.equals(other.getFileOptionAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // For example, a superclass hash of 2 and one option hashing to 5 give 2*31+5 = 67.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getFileOptionAt(i).hashCode());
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
        // visit decides whether the options are entered at all; endVisit follows either way.
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IFileOption element = getFileOptionAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
