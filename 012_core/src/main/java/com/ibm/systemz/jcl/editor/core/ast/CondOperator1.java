/*
 * Leaf node for a GE operator token, one implementation of ICondOperator, as used in
 * CondCodeOperatorPair; getGE returns the node's left token.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class CondOperator1 extends ASTNodeToken implements ICondOperator
{
    public IToken getGE() { return leftIToken; }

    public CondOperator1(IToken token) {
        super(token);

        initialize();
    }

    @Override
    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * There are no children, so the result of visit is unused.
     */
    public void enter(Visitor v) {
        v.visit(this);
        v.endVisit(this);
    }
}
