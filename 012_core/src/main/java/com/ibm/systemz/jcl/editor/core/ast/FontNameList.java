/*
 * Holds a sequence of IFontName nodes as one AST list node in the order they were added. The
 * constructor that takes a first element and add both reparent the node to this list. equals and
 * hashCode extend the superclass result with each name in order, and enter lets a visitor skip all
 * the names by returning false from visit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of FontName nodes.
 */
public class FontNameList extends AbstractASTNodeList
{
    /**
     * The cast fails with ClassCastException when the element at i is not an IFontName.
     */
    public IFontName getFontNameAt(int i) { return (IFontName) getElementAt(i); }

    public FontNameList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        super(leftIToken, rightIToken, leftRecursive);
    }

    public FontNameList(IFontName _FontName, boolean leftRecursive)
    {
        super((ASTNode) _FontName, leftRecursive);
        ((ASTNode) _FontName).setParent(this);
    }

    public void add(IFontName _FontName)
    {
        // The name is appended through the superclass before its parent is set, the same order the
        // constructor uses.
        super.add((ASTNode) _FontName);
        ((ASTNode) _FontName).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof FontNameList)) return false;
        if (! super.equals(o)) return false;
        FontNameList other = (FontNameList) o;
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IFontName element = getFontNameAt(i);
            // The loop compares position by position, so equal names in a different order make the
            // lists unequal.
            if (! element.equals(other.getFontNameAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // The result depends on order and wraps silently on int overflow.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getFontNameAt(i).hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // preVisit can veto the whole list, and postVisit then does not run either.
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
                IFontName element = getFontNameAt(i);
                // Each name is visited through its own accept, which may itself be vetoed by
                // preVisit.
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
