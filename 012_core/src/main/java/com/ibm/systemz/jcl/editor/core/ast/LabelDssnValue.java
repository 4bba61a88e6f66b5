/*
 * Leaf node for a single token. getIntegerLiteral returns the inherited leftIToken rather than a
 * child node, and enter calls visit then endVisit because there are no children to walk.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class LabelDssnValue extends ASTNodeToken implements ILabelDssnValue {
    public IToken getIntegerLiteral() {
        return leftIToken;
    }

    public LabelDssnValue(IToken token) {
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
