/*
 * Leaf node wrapping a single token with no children; once preVisit allows it, visiting calls only
 * visit and endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class InOrCm extends ASTNodeToken implements IInOrCm
{
    public InOrCm(IToken token) {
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
