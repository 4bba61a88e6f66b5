/*
 * Leaf alternative of IExportedSymbols built from a single STAR token, which getSTAR returns as
 * leftIToken. enter calls visit and endVisit and ignores visit's result, since there are no
 * children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExportedSymbols0 extends ASTNodeToken implements
        IExportedSymbols {
    public IToken getSTAR() {
        return leftIToken;
    }

    public ExportedSymbols0(IToken token) {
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
