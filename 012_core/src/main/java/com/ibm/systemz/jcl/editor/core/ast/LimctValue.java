/*
 * Leaf node wrapping one token; getIntegerLiteral returns the node's left token, and visitors see
 * preVisit, visit, endVisit and postVisit with no children to descend into.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

public class LimctValue extends ASTNodeToken implements ILimctValue {
    public IToken getIntegerLiteral() {
        return leftIToken;
    }

    public LimctValue(IToken token) {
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
