/*
 * Leaf node for a single token. A visitor sees it through visit and endVisit, and the boolean from
 * visit is ignored because there are no children to skip.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class PositionalDDParm extends ASTNodeToken implements IPositionalDDParm
{
    public PositionalDDParm(IToken token)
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
