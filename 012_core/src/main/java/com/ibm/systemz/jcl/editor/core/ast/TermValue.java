/*
 * Leaf node wrapping a single token. getTS exposes the inherited leftIToken, and enter calls visit
 * then endVisit, ignoring visit's result since there are no children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class TermValue extends ASTNodeToken implements ITermValue {
    public IToken getTS() { return leftIToken; }

    public TermValue(IToken token) {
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
