/*
 * Leaf node holding the token of a symbolic parameter's name, exposed through getSTRING_LITERAL;
 * visiting calls visit then endVisit and has no children to descend into.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SymbolicParameterName extends ASTNodeToken implements ISymbolicParameterName
{
    public IToken getSTRING_LITERAL() { return leftIToken; }

    public SymbolicParameterName(IToken token) {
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
