/*
 * Holds one IDENTIFIER token as a childless leaf usable wherever IIdentifier is expected;
 * traversal asks preVisit, and only if it is true calls visit, endVisit and finally postVisit.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class Identifier0 extends ASTNodeToken implements IIdentifier
{
    public IToken getIDENTIFIER() { return leftIToken; }

    public Identifier0(IToken token)  {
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
