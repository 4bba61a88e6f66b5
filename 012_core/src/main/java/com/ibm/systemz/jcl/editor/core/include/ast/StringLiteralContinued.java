/*
 * Leaf token node wrapping a single token. Its getter returns the inherited leftIToken, and
 * traversal calls visit and then endVisit, since there are no children to descend into.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class StringLiteralContinued extends ASTNodeToken implements
        IStringLiteralContinued {
    public IToken getSTRING_LITERAL_CONTINUED() {
        return leftIToken;
    }

    public StringLiteralContinued(IToken token) {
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
