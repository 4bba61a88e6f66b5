/*
 * Single-token leaf node. Traversal is preVisit, visit, endVisit, postVisit, and a false preVisit
 * stops the rest of the sequence.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class TvsmsgValue extends ASTNodeToken implements ITvsmsgValue {
    public TvsmsgValue(IToken token) {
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
