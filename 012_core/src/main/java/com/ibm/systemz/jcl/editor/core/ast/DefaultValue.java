/*
 * Leaf syntax-tree node built from one token, which getYesNoValue returns as the left token;
 * traversal calls preVisit, then visit and endVisit, then postVisit, and stops at once if preVisit
 * returns false.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class DefaultValue extends ASTNodeToken implements IDefaultValue {
    public IToken getYesNoValue() { return leftIToken; }

    public DefaultValue(IToken token)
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
