/*
 * Wraps one IDENTIFIER token as a leaf node that can fill the include member, statement name or
 * prefix name slot; accept runs preVisit, then visit and endVisit, then postVisit, with no
 * children to descend into.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class Identifier extends ASTNodeToken implements IIdentifier
{
    public IToken getIDENTIFIER() { return leftIToken; }

    public Identifier(IToken token)  {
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
