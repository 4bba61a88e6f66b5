/*
 * Wraps one token as a leaf node whose getter returns the left token; visiting it runs visit then
 * endVisit, since there are no children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class IdentifierWithDashes extends ASTNodeToken implements IIdentifierWithDashes
{
    public IToken getIDENTIFIER_WITH_DASHES()
    {
        return leftIToken;
    }

    public IdentifierWithDashes(IToken token)
    {
        super(token);
        initialize();
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips enter and postVisit entirely; enter needs a Visitor, or the cast
        // throws ClassCastException.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        v.visit(this);
        v.endVisit(this);
    }
}
