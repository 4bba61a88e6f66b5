/*
 * Leaf node wrapping one token. enter calls visit and endVisit, ignoring visit's result because
 * there are no children to descend into.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class TrueFalse extends ASTNodeToken implements ITrueFalse {
    public TrueFalse(IToken token) {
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
