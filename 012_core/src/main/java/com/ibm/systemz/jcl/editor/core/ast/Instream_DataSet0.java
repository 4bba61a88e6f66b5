/*
 * Token-only form of IInstream_DataSet: it holds just the beginning token, returned as the left
 * token, with no data list child, unlike Instream_DataSet1.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class Instream_DataSet0 extends ASTNodeToken implements IInstream_DataSet
{
    public IToken getINSTREAM_DATA_BEGIN() { return leftIToken; }

    public Instream_DataSet0(IToken token) {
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
