package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Node spanning the tokens of its restart stepname1, without children of its own yet.
 */
public class RestartStepname1 extends ASTNode implements IRestartStepname
{
    public RestartStepname1(IToken leftIToken, IToken rightIToken)
    {
        super(leftIToken, rightIToken);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        return new ArrayList();
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof RestartStepname1)) return false;
        return super.equals(o);
    }

    public int hashCode()
    {
        return super.hashCode();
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
