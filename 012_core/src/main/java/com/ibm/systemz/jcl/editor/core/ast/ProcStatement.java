/*
 * Tree node for a statement made of a leading double-slash field token, an optional procedure
 * name, an operation token and an optional parameter list. The field token and operation are
 * re-parented, compared, hashed and visited without null checks, while the name and parameter list
 * are guarded everywhere. Children appear in the same order in getAllChildren, equals, hashCode
 * and enter.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ProcStatement extends ASTNode implements IProcStatement
{
    private ASTNodeToken idfieldDoubleslash;
    private IProcname procName;
    private ASTNodeToken operation;
    private ProcParmsList procParms;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return idfieldDoubleslash; }
    public IProcname getProcName() { return procName; }
    public ASTNodeToken getOperation() { return operation; }
    public ProcParmsList getProcParms() { return procParms; }

    public ProcStatement(IToken leftIToken, IToken rightIToken,
                         ASTNodeToken idfieldDoubleslash,
                         IProcname procName,
                         ASTNodeToken operation,
                         ProcParmsList procParms)
    {
        super(leftIToken, rightIToken);

        // idfieldDoubleslash and operation must be non-null, because each is cast and re-parented
        // unguarded and a null value throws NullPointerException here.
        this.idfieldDoubleslash = idfieldDoubleslash;
        ((ASTNode) idfieldDoubleslash).setParent(this);
        this.procName = procName;
        if (procName != null) ((ASTNode) procName).setParent(this);
        this.operation = operation;
        ((ASTNode) operation).setParent(this);
        this.procParms = procParms;
        if (procParms != null) ((ASTNode) procParms).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        // The list always has four entries, and a missing name or parameter list appears as null
        // in its slot.
        list.add(idfieldDoubleslash);
        list.add(procName);
        list.add(operation);
        list.add(procParms);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ProcStatement)) return false;
        if (! super.equals(o)) return false;
        ProcStatement other = (ProcStatement) o;
        if (!idfieldDoubleslash.equals(other.idfieldDoubleslash)) return false;
        if (procName == null)
        {
            if (other.procName != null) return false;
        }
        else if (!procName.equals(other.procName)) return false;
        if (!operation.equals(other.operation)) return false;
        if (procParms == null)
        {
            if (other.procParms != null) return false;
        }
        else if (!procParms.equals(other.procParms)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Example: with a base hash of 1, a field hash of 2, a null name, an operation hash of 3
        // and null parms, the steps give 33, then 1023, then 31716, and finally 983196.
        hash = hash * 31 + idfieldDoubleslash.hashCode();
        hash = hash * 31 + (procName == null ? 0 : procName.hashCode());
        hash = hash * 31 + operation.hashCode();
        hash = hash * 31 + (procParms == null ? 0 : procParms.hashCode());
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
        // The value from visit gates all four children, but endVisit is called regardless.
        if (checkChildren)
        {
            idfieldDoubleslash.accept(v);
            if (procName != null) procName.accept(v);
            operation.accept(v);
            if (procParms != null) procParms.accept(v);
        }
        v.endVisit(this);
    }

}
