/*
 * Childless leaf node for a single token; accept gives preVisit a veto, then enter runs visit and
 * endVisit before postVisit closes the visit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class BfalnValue extends ASTNodeToken implements IBfalnValue
{
    public BfalnValue(IToken token) {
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
