/*
 * Token-only syntax-tree node with no children. In enter, visit and endVisit always run as a pair,
 * and the result of visit has no effect.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ActionValue extends ASTNodeToken implements IActionValue
{
    public ActionValue(IToken token) {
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
