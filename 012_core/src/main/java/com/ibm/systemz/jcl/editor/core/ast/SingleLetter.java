/*
 * Wraps one token as a leaf node, whose getValue returns the inherited leftIToken.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SingleLetter extends ASTNodeToken implements ISingleLetter
{
    public IToken getValue()
    {
        return leftIToken;
    }

    public SingleLetter(IToken token)
    {
        super(token);
        initialize();
    }

    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The result of visit is ignored because a leaf has no children to skip.
        v.visit(this);
        v.endVisit(this);
    }
}
