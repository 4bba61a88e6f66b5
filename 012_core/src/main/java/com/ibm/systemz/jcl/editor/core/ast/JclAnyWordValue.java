/*
 * Leaf syntax-tree node that wraps one token and has no children, so visiting it runs preVisit,
 * then visit and endVisit, then postVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JclAnyWordValue extends ASTNodeToken implements IJclAnyWordValue {

    public JclAnyWordValue(IToken token) {
        super(token);
        initialize();
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this)) {
            return;
        }
        enter ((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        v.visit(this);
        v.endVisit(this);
    }
}
