/*
 * Wraps a single token as a leaf tree node; its visitor walk calls visit then endVisit, ignoring
 * visit's result because there are no children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JesdsValue extends ASTNodeToken implements IJesdsValue {
    public JesdsValue(IToken token) {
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
