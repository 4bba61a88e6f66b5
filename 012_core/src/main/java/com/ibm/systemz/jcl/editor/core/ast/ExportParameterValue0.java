/*
 * One of two IExportParameterValue forms: a single-token leaf whose getDOUBLE_LITERAL returns the
 * inherited leftIToken, and enter calls visit then endVisit, ignoring visit's result because there
 * are no children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExportParameterValue0 extends ASTNodeToken implements IExportParameterValue {
    public IToken getDOUBLE_LITERAL() { return leftIToken; }

    public ExportParameterValue0(IToken token) {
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
