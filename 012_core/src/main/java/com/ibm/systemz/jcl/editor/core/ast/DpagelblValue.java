/*
 * A leaf node around one token. getYesNoValue hands back the inherited leftIToken, and a visitor
 * passes through preVisit, visit, endVisit and postVisit, with no children to descend into.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DpagelblValue extends ASTNodeToken implements IDpagelblValue
{

    public IToken getYesNoValue() { return leftIToken; }

    public DpagelblValue(IToken token) {
        super(token);
        initialize();
    }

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
