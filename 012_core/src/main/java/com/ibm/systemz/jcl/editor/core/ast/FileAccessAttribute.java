/*
 * Wraps a single parsed token as a leaf tree node with no children; a visitor gets preVisit,
 * visit, endVisit and postVisit, and visit's result is ignored.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class FileAccessAttribute extends ASTNodeToken implements
        IFileAccessAttribute {
    public FileAccessAttribute(IToken token) {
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
