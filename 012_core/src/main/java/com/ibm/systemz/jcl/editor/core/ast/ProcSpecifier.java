/*
 * Tree node pairing an optional leading proc token with a required procedure name. The constructor
 * sets the parent links, and equals, hashCode and the visitor walk all treat the proc slot as
 * nullable and the name as always present.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ProcSpecifier extends ASTNode implements IProcSpecifier
{
    private ASTNodeToken proc;
    private IProcedureName procedureName;

    public ASTNodeToken getPROC() { return proc; }
    public IProcedureName getProcedureName() { return procedureName; }

    public ProcSpecifier(IToken leftIToken, IToken rightIToken,
                         ASTNodeToken proc,
                         IProcedureName procedureName)
    {
        super(leftIToken, rightIToken);

        this.proc = proc;
        if (proc != null) ((ASTNode) proc).setParent(this);
        // The name is cast and re-parented on the next line without a null check, so passing null
        // throws NullPointerException during construction; equals, hashCode and enter also use it
        // unguarded.
        this.procedureName = procedureName;
        ((ASTNode) procedureName).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(proc);
        list.add(procedureName);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ProcSpecifier)) return false;
        if (! super.equals(o)) return false;
        ProcSpecifier other = (ProcSpecifier) o;
        if (proc == null)
        {
            if (other.proc != null) return false;
        }
        else if (!proc.equals(other.proc)) return false;
        if (!procedureName.equals(other.procedureName)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + (proc == null ? 0 : proc.hashCode());
        // Example: with a base hash of 1, proc null and a procedureName hash of 5, the result is
        // (1*31+0)*31+5 = 966.
        hash = hash * 31 + procedureName.hashCode();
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
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (proc != null) proc.accept(v);
            // The proc token, when present, is visited before the name, and the name is always
            // visited.
            procedureName.accept(v);
        }
        v.endVisit(this);
    }

}
