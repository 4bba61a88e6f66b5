/*
 * Single-token AST leaf with no children; traversal is preVisit, then visit and endVisit through
 * enter, then postVisit, and stops at once if preVisit returns false.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class BftekValue extends ASTNodeToken implements IBftekValue
{
    public BftekValue(IToken token) {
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
