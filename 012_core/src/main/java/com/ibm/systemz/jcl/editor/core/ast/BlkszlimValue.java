/*
 * Single-token AST leaf whose traversal is preVisit, visit, endVisit and postVisit; it also
 * exposes its left token under an extra accessor.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class BlkszlimValue extends ASTNodeToken implements IBlkszlimValue
{
    /**
     * Returns the node's leftIToken field as is, not a child node.
     */
    public IToken getBlksizeValue() { return leftIToken; }

    public BlkszlimValue(IToken token) {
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
