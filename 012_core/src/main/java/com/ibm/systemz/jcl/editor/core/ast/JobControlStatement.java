/*
 * Wraps one token as a leaf node with no children; a visitor sees it through preVisit, visit,
 * endVisit and postVisit, and visit's return value is unused.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobControlStatement extends ASTNodeToken implements IJobControlStatement {
    public JobControlStatement(IToken token) {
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
