/*
 * Wraps one INTEGER_LITERAL token as a childless leaf typed as a JCL value; accept returns early
 * if preVisit is false, otherwise enter calls visit then endVisit, and postVisit runs last.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class IntegerLiteral extends ASTNodeToken implements IIntegerLiteral
{
    public IToken getINTEGER_LITERAL() { return leftIToken; }

    public IntegerLiteral(IToken token)  {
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
