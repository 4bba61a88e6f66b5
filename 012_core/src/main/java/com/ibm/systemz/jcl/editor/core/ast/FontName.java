/*
 * Leaf tree node for a single parsed token: accept gives a visitor preVisit, visit, endVisit and
 * postVisit, with no children to walk.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class FontName extends ASTNodeToken implements IFontName {
    public FontName(IToken token) {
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
