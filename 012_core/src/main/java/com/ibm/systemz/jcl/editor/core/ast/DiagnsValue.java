/*
 * A leaf node wrapping one token, with no children. getTRACE returns the inherited leftIToken, and
 * enter calls visit then endVisit, ignoring visit's result because nothing lies below.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DiagnsValue extends ASTNodeToken implements IDiagnsValue
{
    public IToken getTRACE() { return leftIToken; }

    public DiagnsValue(IToken token) {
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
