/*
 * Leaf AST node built from one token; accept lets preVisit veto the visit, otherwise visit,
 * endVisit and postVisit run in that order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AndOr extends ASTNodeToken implements IAndOr
{
    public AndOr(IToken token) {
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
