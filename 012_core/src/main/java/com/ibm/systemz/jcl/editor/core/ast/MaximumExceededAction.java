/*
 * Leaf node built from a single token; its visitor methods call visit and then endVisit, with no
 * children to walk.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class MaximumExceededAction extends ASTNodeToken implements
        IMaximumExceededAction
{
    public MaximumExceededAction(IToken token)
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
