/*
 * Wraps one token as a leaf node whose getter returns the left token; visiting it calls visit then
 * endVisit, with no children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class Identifier extends ASTNodeToken implements IIdentifier
{
    public IToken getIDENTIFIER()
    {
        return leftIToken;
    }

    public Identifier(IToken token)
    {
        super(token);
        initialize();
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips enter and postVisit; enter needs a Visitor, or the cast throws
        // ClassCastException.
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
