/*
 * Wraps one token as a leaf syntax node. enter calls visit then endVisit with no children to walk,
 * and a false preVisit skips both.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class DsorgValue extends ASTNodeToken implements IDsorgValue {
    public DsorgValue(IToken token) {
        super(token);
        initialize();
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        this.enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        v.visit(this);
        v.endVisit(this);
    }

}
