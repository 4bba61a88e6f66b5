/*
 * List node for IStringLiteralContinued elements on the AbstractASTNodeList base, which stores
 * elements in arrival order and maps indexes back to front for a right-recursive list. The
 * constructors and add stretch the span through the base and make this list each given element's
 * parent. equals, hashCode and enter read elements through getStringLiteralContinuedAt.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of StringLiteralContinued nodes.
 */
public class StringLiteralContinuedList extends AbstractASTNodeList implements IStringLiteralContinuedList
{
    /**
     * For a right-recursive list stored as [c, b, a], i = 0 maps to index 3-1-0 = 2 and returns a,
     * so index 0 is the element last added.
     */
    public IStringLiteralContinued getStringLiteralContinuedAt(int i) { return (IStringLiteralContinued) getElementAt(i); }

    public StringLiteralContinuedList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public StringLiteralContinuedList(IStringLiteralContinued _StringLiteralContinued, boolean leftRecursive)
    {
        // The base constructor already set the span from this element's first and last tokens;
        // this line only adds the parent link.
        super((ASTNode) _StringLiteralContinued, leftRecursive);
        ((ASTNode) _StringLiteralContinued).setParent(this);
    }

    public void add(IStringLiteralContinued _StringLiteralContinued)
    {
        // The base add moves rightIToken for a left-recursive list or leftIToken for a
        // right-recursive one, so the span grows to cover the new element.
        super.add((ASTNode) _StringLiteralContinued);
        ((ASTNode) _StringLiteralContinued).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof StringLiteralContinuedList)) return false;
        // super.equals compares lex streams and token indexes of both ends, so lists over
        // different text are unequal before any element is checked.
        if (! super.equals(o)) return false;
        StringLiteralContinuedList other = (StringLiteralContinuedList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IStringLiteralContinued element = getStringLiteralContinuedAt(i);
            if (! element.equals(other.getStringLiteralContinuedAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getStringLiteralContinuedAt(i).hashCode());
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
        // A false visit skips the loop but not endVisit.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IStringLiteralContinued element = getStringLiteralContinuedAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
