/*
 * Leaf node for a single word token: getJclWordValue returns the token the node was made from, and
 * a visit runs visit then endVisit with no children unless preVisit declines.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ScheduleName extends ASTNodeToken implements IScheduleName
{
    public IToken getJclWordValue() { return leftIToken; }

    public ScheduleName(IToken token)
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
