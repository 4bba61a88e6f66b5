/*
 * IDelimiterStatement leaf holding one token, which getIDFIELD_DOUBLESLASH returns; accept casts
 * the visitor to Visitor, and enter then calls visit and endVisit, with nothing beneath to
 * traverse.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class DelimiterStatement1 extends ASTNodeToken implements IDelimiterStatement {
    public IToken getIDFIELD_DOUBLESLASH() { return leftIToken; }

    public DelimiterStatement1(IToken token)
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
