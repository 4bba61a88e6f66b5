/*
 * Leaf node built from one token, which getSYMLIST exposes as leftIToken. enter ignores visit's
 * result because there are no children to descend into.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExportValue extends ASTNodeToken implements IExportValue {
    public IToken getSYMLIST() {
        return leftIToken;
    }

    public ExportValue(IToken token) {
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
