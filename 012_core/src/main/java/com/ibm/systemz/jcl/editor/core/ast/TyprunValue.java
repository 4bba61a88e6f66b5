/*
 * Leaf node over one token. enter ignores visit's return value, since there are no children, and
 * always calls endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class TyprunValue extends ASTNodeToken implements ITyprunValue {
    public TyprunValue(IToken token) {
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
