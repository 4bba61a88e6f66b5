/*
 * Leaf node wrapping a single token, with no children. enter calls visit and then endVisit,
 * ignoring visit's result, and accept skips both when preVisit returns false.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class KeyencodeValue extends ASTNodeToken implements IKeyencodeValue {
    public KeyencodeValue(IToken token) {
        super(token);
        initialize();
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        v.visit(this);
        v.endVisit(this);
    }
}
