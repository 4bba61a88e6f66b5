/*
 * Leaf node for one token with no children. getJclAlphanumericHSegment returns that same token,
 * read from the base class's left token.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class MemberValue extends ASTNodeToken implements IMemberValue
{
    public IToken getJclAlphanumericHSegment()
    {
        return leftIToken;
    }

    public MemberValue(IToken token)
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
