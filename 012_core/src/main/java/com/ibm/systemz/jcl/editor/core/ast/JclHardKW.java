package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Leaf node for a single token with no children, visited through the same preVisit, visit,
 * endVisit, postVisit sequence as the other token nodes.
 */
public class JclHardKW extends ASTNodeToken implements IJclHardKW {

    public JclHardKW(IToken token) {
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
