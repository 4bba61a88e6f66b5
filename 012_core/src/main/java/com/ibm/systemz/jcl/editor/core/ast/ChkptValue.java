/*
 * Leaf parse-tree node wrapping one token, which getEOV returns. Traversal calls visit and then
 * endVisit, ignores the boolean from visit, and has no children to visit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ChkptValue extends ASTNodeToken implements IChkptValue
{
    public IToken getEOV() { return leftIToken; }

    public ChkptValue(IToken token)
    {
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
