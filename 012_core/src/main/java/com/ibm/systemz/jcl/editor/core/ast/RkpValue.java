/*
 * Leaf node for one integer token: getIntegerLiteral returns the token it was built from, and a
 * visit runs visit then endVisit with no children, unless preVisit returns false.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class RkpValue extends ASTNodeToken implements IRkpValue
{
    public IToken getIntegerLiteral() { return leftIToken; }

    public RkpValue(IToken token)
    {
        super(token);
        initialize();
    }

    @Override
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
