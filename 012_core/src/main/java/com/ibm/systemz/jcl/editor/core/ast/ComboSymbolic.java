/*
 * Leaf node wrapping a single combo-symbolic token; getCOMBO_SYMBOLIC returns the node's left
 * token.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ComboSymbolic extends ASTNodeToken implements IComboSymbolic
{
    public IToken getCOMBO_SYMBOLIC() { return leftIToken; }

    public ComboSymbolic(IToken token) {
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
     * There are no children, so the result of visit is not checked and endVisit follows directly.
     */
    public void enter(Visitor v) {
        v.visit(this);
        v.endVisit(this);
    }
}
