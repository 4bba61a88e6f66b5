/*
 * Wraps exactly one JclStatement as the single child of a job step node, set in the constructor
 * and read back through getJclStatement. equals, hashCode, getAllChildren and visitor traversal
 * each consult that one statement alongside the ASTNode base.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * One statement of a job step (EXEC, DD, IF block, ...).
 */
public class JobStep extends ASTNode implements IJobStep
{
    private JclStatement _JclStatement;

    public JclStatement getJclStatement()
    {
        return _JclStatement;
    }

    public JobStep(IToken leftIToken, IToken rightIToken,
         JclStatement _JclStatement)
    {
        super(leftIToken, rightIToken);
        // The statement is stored and re-parented before initialize() runs, so the child is
        // already in place when it does.
        this._JclStatement = _JclStatement;
        ((ASTNode) _JclStatement).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        // Returns a one-element list holding the statement field as is.
        ArrayList list = new ArrayList();
        list.add(_JclStatement);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof JobStep)) return false;
        if (! super.equals(o)) return false;
        JobStep other = (JobStep) o;
        if (! _JclStatement.equals(other._JclStatement)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + (_JclStatement.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The statement is visited only when visit returns true; endVisit runs either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _JclStatement.accept(v);
        }
        v.endVisit(this);
    }
}
