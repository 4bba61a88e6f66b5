/*
 * Leaf node holding one token, which getYesNoValue returns as its left token. Because there are no
 * children, enter calls visit and endVisit and ignores visit's result.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class BurstValue extends ASTNodeToken implements IBurstValue {
    public IToken getYesNoValue() { return leftIToken; }

    public BurstValue(IToken token) {
        super(token);

        initialize();
    }
    
    
    
    @Override
    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }
    
    public void enter(Visitor v) {
        v.visit(this);
        v.endVisit(this);
    }
}
