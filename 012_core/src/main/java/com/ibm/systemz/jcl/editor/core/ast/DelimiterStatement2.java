/*
 * Separate IDelimiterStatement leaf class with the same single-token layout as
 * DelimiterStatement1; getIDFIELD_DOUBLESLASH returns the left token, and a visitor sees the node
 * through visit and endVisit, between preVisit and postVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class DelimiterStatement2 extends ASTNodeToken implements IDelimiterStatement {
    public IToken getIDFIELD_DOUBLESLASH() { return leftIToken; }

    public DelimiterStatement2(IToken token)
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
