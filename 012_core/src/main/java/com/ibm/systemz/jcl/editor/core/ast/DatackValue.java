/*
 * Leaf AST node wrapping a single token. Its traversal calls visit and then endVisit with no
 * children, so the result of visit has no effect here.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DatackValue extends ASTNodeToken implements IDatackValue
{
    public DatackValue(IToken token) { super(token); initialize(); }

    
    
    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    
    public void enter(Visitor v)
    {
        v.visit(this);
        v.endVisit(this);
    }
}
