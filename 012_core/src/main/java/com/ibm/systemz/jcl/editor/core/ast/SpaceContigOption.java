/*
 * Wraps one token as a leaf node that the visitor reaches through visit and endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SpaceContigOption extends ASTNodeToken implements ISpaceContigOption
{
    public SpaceContigOption(IToken token)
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
        // With no children, a false result from visit changes nothing, and endVisit always
        // follows.
        v.visit(this);
        v.endVisit(this);
    }
}
