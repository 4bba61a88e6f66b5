/*
 * Leaf node wrapping a single token; getJclWordValue returns that token, and a visit calls visit
 * and then endVisit, because there are no children to descend into.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class Procname extends ASTNodeToken implements IProcname
{
    public IToken getJclWordValue() { return leftIToken; }

    public Procname(IToken token) {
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
