/*
 * Leaf node holding one token; accept does nothing when preVisit returns false, and otherwise
 * calls visit and endVisit with no traversal of children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class GenericPdsSegment extends ASTNodeToken implements IGenericPdsSegment
{
    public GenericPdsSegment(IToken token) {super(token); initialize(); }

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
