/*
 * Leaf node for one symbolic-parameter token, returned by getSYMBOLIC_PARAMETER; visiting calls
 * visit then endVisit, ignores visit's result and has no children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class Symbolic extends ASTNodeToken implements ISymbolic
{
    public IToken getSYMBOLIC_PARAMETER() { return leftIToken; }

    public Symbolic(IToken token) {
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
