/*
 * Childless single-token AST leaf; enter calls the typed visit then endVisit, and accept wraps
 * that between preVisit and postVisit, skipping everything when preVisit returns false.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AvgrecValue extends ASTNodeToken implements IAvgrecValue
{
    public AvgrecValue(IToken token) {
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
