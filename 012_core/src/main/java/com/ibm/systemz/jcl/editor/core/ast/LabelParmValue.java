/*
 * Leaf node wrapping one token, with no children. accept runs preVisit, then enter calls visit and
 * endVisit, and postVisit follows unless preVisit returned false.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class LabelParmValue extends ASTNodeToken implements ILabelParmValue {
    public LabelParmValue(IToken token) {
        super(token);
        initialize();
    }

    public void accept(IAstVisitor v) {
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
