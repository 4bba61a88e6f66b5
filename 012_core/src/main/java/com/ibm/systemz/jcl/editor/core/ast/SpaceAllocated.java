/*
 * Wraps one token as a leaf node that the visitor reaches through visit and endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SpaceAllocated extends ASTNodeToken implements ISpaceAllocated
{
    public SpaceAllocated(IToken token)
    {
        super(token);
        initialize();
    }

    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The result of visit is ignored because there are no children to prune.
        v.visit(this);
        v.endVisit(this);
    }
}
