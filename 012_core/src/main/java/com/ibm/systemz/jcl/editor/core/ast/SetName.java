/*
 * Leaf token node for a name: getJclWordValue returns the inherited left token, and enter calls
 * visit then endVisit, ignoring visit's result because there are no children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SetName extends ASTNodeToken implements ISetName {

    public IToken getJclWordValue() {
        return leftIToken;
    }

    public SetName(IToken token) {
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
