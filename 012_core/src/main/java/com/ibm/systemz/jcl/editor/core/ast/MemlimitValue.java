/*
 * Leaf node holding one token with no children. accept lets preVisit veto the node, and enter then
 * calls visit and endVisit in turn.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class MemlimitValue extends ASTNodeToken implements IMemlimitValue
{
    public MemlimitValue(IToken token)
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
