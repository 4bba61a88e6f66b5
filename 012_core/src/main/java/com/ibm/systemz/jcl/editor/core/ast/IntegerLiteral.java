/*
 * Leaf node for one integer literal token, which getINTEGER_LITERAL returns as the left token; it
 * has no children, so visiting calls only visit and endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class IntegerLiteral extends ASTNodeToken implements IIntegerLiteral
{
    public IToken getINTEGER_LITERAL() { return leftIToken; }

    public IntegerLiteral(IToken token) {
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
