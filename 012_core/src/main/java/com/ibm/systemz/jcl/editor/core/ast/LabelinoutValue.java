/*
 * Leaf node built from one token: accept runs preVisit, then visit and endVisit with no children
 * to walk, then postVisit, and a false preVisit skips the rest.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

public class LabelinoutValue extends ASTNodeToken implements ILabelinoutValue {
    public LabelinoutValue(IToken token) {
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
