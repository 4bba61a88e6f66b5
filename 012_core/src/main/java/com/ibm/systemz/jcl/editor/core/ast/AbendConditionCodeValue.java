/*
 * Leaf node wrapping a single token; getIdentifier returns that token, and a visitor sees visit
 * then endVisit with no children to walk.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AbendConditionCodeValue extends ASTNodeToken implements IAbendConditionCodeValue {
    public IToken getIdentifier() { return leftIToken; }

    public AbendConditionCodeValue(IToken token) {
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
