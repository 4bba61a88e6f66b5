/*
 * Wraps one parsed token as a leaf node with no children, so a visitor that passes preVisit in
 * accept sees only visit followed by endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

public class ExecCondOverride extends ASTNodeToken implements
        IExecCondOverride {
    public ExecCondOverride(IToken token) {
        super(token);
        initialize();
    }

    public void accept(lpg.runtime.IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        v.visit(this);
        v.endVisit(this);
    }
}
