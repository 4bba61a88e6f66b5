/*
 * Leaf node wrapping a single token: getJclWordValue returns the inherited leftIToken, and enter
 * calls visit then endVisit, ignoring visit's result because there are no children to descend
 * into.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExportName extends ASTNodeToken implements IExportName {
    public IToken getJclWordValue() { return leftIToken; }

    public ExportName(IToken token) {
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
