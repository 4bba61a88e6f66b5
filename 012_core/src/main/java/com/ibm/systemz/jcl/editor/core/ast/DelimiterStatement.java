/*
 * Leaf node for a delimiter statement that holds one token, exposed by
 * getIDFIELD_INSTREAMDELIMITER; it has no children, so enter ignores the result of visit and
 * always calls endVisit afterwards.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class DelimiterStatement extends ASTNodeToken implements IDelimiterStatement {
    public IToken getIDFIELD_INSTREAMDELIMITER() { return leftIToken; }

    public DelimiterStatement(IToken token)
    {
        super(token);
        initialize();
    }

    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this)) return;
        enter((Visitor)v);
        v.postVisit(this);
    }



    public void enter(Visitor v)
    {
        v.visit(this);
        v.endVisit(this);
    }

}
