/*
 * Represents an ordered list of IFileAccessAttribute nodes as one AST node. Each element placed in
 * it through the constructor or add gets this list as its parent. The list counts as equal to
 * another list only when the superclass agrees, the sizes match and the attributes are equal one
 * by one, and visitors get to every attribute in stored order unless they prune the list.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of FileAccessAttribute nodes.
 */
public class FileAccessAttributeList extends AbstractASTNodeList
{
    /**
     * A typed view over the inherited storage; a node of any other type stored at i makes the cast
     * fail.
     */
    public IFileAccessAttribute getFileAccessAttributeAt(int i) { return (IFileAccessAttribute) getElementAt(i); }

    public FileAccessAttributeList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public FileAccessAttributeList(IFileAccessAttribute _FileAccessAttribute, boolean leftRecursive)
    {
        // The first attribute is passed to the superclass together with the leftRecursive flag,
        // and it is then reparented to this list.
        super((ASTNode) _FileAccessAttribute, leftRecursive);
        ((ASTNode) _FileAccessAttribute).setParent(this);
    }

    public void add(IFileAccessAttribute _FileAccessAttribute)
    {
        super.add((ASTNode) _FileAccessAttribute);
        ((ASTNode) _FileAccessAttribute).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof FileAccessAttributeList)) return false;
        if (! super.equals(o)) return false;
        FileAccessAttributeList other = (FileAccessAttributeList) o;
        // Lists of different lengths are unequal even when one is a prefix of the other.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IFileAccessAttribute element = getFileAccessAttributeAt(i);
            if (! element.equals(other.getFileAccessAttributeAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // With super hash 0 and one attribute hashing to 7, the result is 0*31+7 = 7.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getFileAccessAttributeAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // Returning false from preVisit leaves this list and every attribute in it unvisited, and
        // postVisit is not called either.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IFileAccessAttribute element = getFileAccessAttributeAt(i);
                element.accept(v);
            }
        }
        // endVisit runs whether or not the attributes were walked.
        v.endVisit(this);
    }
}
