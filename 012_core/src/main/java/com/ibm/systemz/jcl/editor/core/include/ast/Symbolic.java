/*
 * Leaf parse-tree node wrapping one token, which getSYMBOLIC_PARAMETER returns as the inherited
 * leftIToken. accept is guarded by preVisit, and enter ignores visit's result because there are no
 * children.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class Symbolic extends ASTNodeToken implements ISymbolic {
    public IToken getSYMBOLIC_PARAMETER() {
        return leftIToken;
    }

    public Symbolic(IToken token) {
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
