/*
 * Wraps one COMBO_SYMBOLIC token as a leaf node with no children: accept returns at once if
 * preVisit is false, otherwise enter calls visit then endVisit, then postVisit runs.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ComboSymbolic extends ASTNodeToken implements IComboSymbolic
{
    public IToken getCOMBO_SYMBOLIC() { return leftIToken; }

    public ComboSymbolic(IToken token)  {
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
