/*
 * Leaf node wrapping one token for a piece of a continued string literal; visiting calls visit and
 * endVisit and has no children to walk.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class StringLiteralContinued extends ASTNodeToken implements IStringLiteralContinued
{
    public IToken getSTRING_LITERAL_CONTINUED() { return leftIToken; }

    public StringLiteralContinued(IToken token) {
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
