package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Leaf node for one token that is visited like the other token nodes and also exposes its token
 * through getToken.
 */
public class JclSoftKW extends ASTNodeToken implements IJclSoftKW {

    /**
     * Returns the inherited left token field rather than a separate copy of the token.
     */
    public IToken getToken() {
        return leftIToken;
    }

    public JclSoftKW(IToken token) {
        super(token);
        initialize();
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this)) {
            return;
        }
        enter ((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        v.visit(this);
        v.endVisit(this);
    }
}
