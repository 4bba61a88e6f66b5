/*
 * Leaf token node whose getAMORG accessor returns the inherited leftIToken field. Since the node
 * has no children, enter calls visit and endVisit and discards the result of visit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AmpSimpleSubParm extends ASTNodeToken implements IAmpSimpleSubParm
{
    public IToken getAMORG() { return leftIToken; }

    public AmpSimpleSubParm(IToken token) {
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
