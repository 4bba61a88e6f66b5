/*
 * Leaf node for one token, which getJclWordValue returns from the inherited leftIToken field.
 * Visiting calls only visit and endVisit, since there are no children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ProcParmName extends ASTNodeToken implements IProcParmName
{
    public IToken getJclWordValue()
    {
        return leftIToken;
    }

    public ProcParmName(IToken token)
    {
        super(token);
        initialize();
    }

    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        v.visit(this);
        v.endVisit(this);
    }
}
