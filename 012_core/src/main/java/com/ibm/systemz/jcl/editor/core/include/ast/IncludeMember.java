/*
 * Wraps a single token as an include member leaf, without a typed token getter; accept skips the
 * node when preVisit is false, otherwise calls visit, endVisit, then postVisit.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class IncludeMember extends ASTNodeToken implements IIncludeMember
{
    public IncludeMember(IToken token)  {
        super(token);

        initialize();
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        v.visit(this);
        v.endVisit(this);
    }
}
