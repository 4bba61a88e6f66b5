/*
 * Leaf AST node built from one token: its getter returns the inherited leftIToken, and enter
 * ignores visit's result because there are no children to descend into.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DsnSegment extends ASTNodeToken implements IDsnSegment {
    public IToken getJclAlphanumericHSegmentWithDashes() { return leftIToken; }

    public DsnSegment(IToken token) {
        super(token);

        initialize();
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        v.visit(this);
        v.endVisit(this);
    }
}
