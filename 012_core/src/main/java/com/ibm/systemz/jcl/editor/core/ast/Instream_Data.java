/*
 * Leaf node for a single instream data token, which getINSTREAM_DATA returns as the node's left
 * token; visiting calls only visit and then endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class Instream_Data extends ASTNodeToken implements IInstream_Data
{
    public IToken getINSTREAM_DATA() { return leftIToken; }

    public Instream_Data(IToken token) {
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
