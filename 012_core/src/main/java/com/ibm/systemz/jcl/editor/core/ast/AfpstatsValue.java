/*
 * Leaf token node whose getYesNoValue accessor returns the inherited leftIToken, not a separate
 * child. Visiting calls only visit and endVisit and ignores the result of visit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AfpstatsValue extends ASTNodeToken implements IAfpstatsValue
{
    public IToken getYesNoValue() { return leftIToken; }

    public AfpstatsValue(IToken token) {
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
