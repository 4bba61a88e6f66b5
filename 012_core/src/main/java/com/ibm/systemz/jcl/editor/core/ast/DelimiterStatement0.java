/*
 * Another IDelimiterStatement leaf with the same layout as DelimiterStatement but its own class,
 * so visitors receive it under a separate type; getIDFIELD_INSTREAMDELIMITER returns its single
 * left token, and traversal skips everything when preVisit is false.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class DelimiterStatement0 extends ASTNodeToken implements IDelimiterStatement {
    public IToken getIDFIELD_INSTREAMDELIMITER() { return leftIToken; }

    public DelimiterStatement0(IToken token)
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
