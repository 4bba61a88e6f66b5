/*
 * Leaf node wrapping a single token. Traversal consists of visit followed by endVisit, and the
 * return value of visit is not used because there are no children to descend into.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AddrspcValue extends ASTNodeToken implements IAddrspcValue
{
    public AddrspcValue(IToken token) {
        super(token);
        initialize();
    }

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
