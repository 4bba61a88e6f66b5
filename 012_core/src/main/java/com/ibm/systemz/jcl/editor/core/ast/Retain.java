/*
 * Wraps a single token as a leaf node: getRETAIN returns that same token, and a visit calls visit
 * then endVisit with no children, unless preVisit returns false.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class Retain extends ASTNodeToken implements IRetain
{
    public IToken getRETAIN() { return leftIToken; }

    public Retain(IToken token)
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
