/*
 * Leaf node that wraps a single token: accept calls preVisit, then visit and endVisit, then
 * postVisit, and the result of visit is ignored because there are no children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class YesNoValue extends ASTNodeToken implements IYesNoValue
{
    public YesNoValue(IToken token) { super(token); initialize(); }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        v.visit(this);
        v.endVisit(this);
    }
}
