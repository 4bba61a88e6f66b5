/*
 * Leaf node wrapping one token, walked like the other token nodes: preVisit, then visit and
 * endVisit with no children, then postVisit unless preVisit returned false.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

public class LabelpwValue extends ASTNodeToken implements ILabelpwValue {
    public LabelpwValue(IToken token) {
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
