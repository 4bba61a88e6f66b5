/*
 * Leaf node holding one token, which getIntegerLiteral returns as the left token; unlike
 * IndexValue and IntrayValue it does not override initialize to add a range check.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class IntvlValue extends ASTNodeToken implements IIntvlValue
{
    public IToken getIntegerLiteral() { return leftIToken; }

    public IntvlValue(IToken token) {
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
