/*
 * Leaf syntax-tree node built from one token. Visiting calls visit and then endVisit with no
 * children, so the boolean returned by visit is ignored.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ActionStatement extends ASTNodeToken implements IActionStatement
{
    public ActionStatement(IToken token) {
        super(token);
        initialize();
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        v.visit(this);
        v.endVisit(this);
    }
}
