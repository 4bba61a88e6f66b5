/*
 * A childless node around one token. A visitor reaches it through accept, which checks preVisit,
 * and enter then calls visit and endVisit in that order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DispStatusValue extends ASTNodeToken implements IDispStatusValue
{

    public DispStatusValue(IToken token) {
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
