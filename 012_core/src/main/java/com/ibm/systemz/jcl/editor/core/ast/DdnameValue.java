/*
 * Wraps a single token as a leaf syntax-tree node, and getDDname returns the node's left token;
 * accept runs preVisit, visit, endVisit and postVisit, with no children to descend into.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class DdnameValue extends ASTNodeToken implements IDdnameValue {
    public IToken getDDname() { return leftIToken; }

    public DdnameValue(IToken token)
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
