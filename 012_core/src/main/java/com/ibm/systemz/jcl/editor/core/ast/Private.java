/*
 * Leaf node for one token, which getPRIVATE exposes through the inherited leftIToken field.
 * Visiting calls visit and then endVisit, with nothing below.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class Private extends ASTNodeToken implements IPrivate
{
    public IToken getPRIVATE()
    {
        return leftIToken;
    }

    public Private(IToken token)
    {
        super(token);
        initialize();
    }

    public void accept(IAstVisitor v)
    {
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
