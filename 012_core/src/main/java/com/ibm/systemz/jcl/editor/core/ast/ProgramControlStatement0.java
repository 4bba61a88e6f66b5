/*
 * Tree node for a control statement with the same four slots and handling as
 * ProgramControlStatement: a required field token, an optional step-name declaration, a required
 * control keyword and a required parameter list. Only cntlName may be null; the others are
 * re-parented, compared, hashed and visited without checks. It is a separate class, so its nodes
 * never compare equal to ProgramControlStatement nodes.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ProgramControlStatement0 extends ASTNode implements IProgramControlStatement
{
    private ASTNodeToken idfieldDoubleslash;
    private IOptionalStepnameDecl cntlName;
    private IControlParmKeyword operation;
    private ControlKeywordParmList controlKeywordParms;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return idfieldDoubleslash; }
    public IOptionalStepnameDecl getCntlName() { return cntlName; }
    public IControlParmKeyword getOperation() { return operation; }
    public ControlKeywordParmList getControlKeywordParms() { return controlKeywordParms; }

    public ProgramControlStatement0(IToken leftIToken, IToken rightIToken,
                                    ASTNodeToken idfieldDoubleslash,
                                    IOptionalStepnameDecl cntlName,
                                    IControlParmKeyword operation,
                                    ControlKeywordParmList controlKeywordParms)
    {
        super(leftIToken, rightIToken);

        // A null idfieldDoubleslash, operation or controlKeywordParms throws NullPointerException
        // when setParent is called on it, and initialize runs only after all four slots are
        // stored.
        this.idfieldDoubleslash = idfieldDoubleslash;
        ((ASTNode) idfieldDoubleslash).setParent(this);
        this.cntlName = cntlName;
        if (cntlName != null) ((ASTNode) cntlName).setParent(this);
        this.operation = operation;
        ((ASTNode) operation).setParent(this);
        this.controlKeywordParms = controlKeywordParms;
        ((ASTNode) controlKeywordParms).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // The list always has four entries in declaration order, with null possible only for
        // cntlName.
        ArrayList list = new ArrayList();
        list.add(idfieldDoubleslash);
        list.add(cntlName);
        list.add(operation);
        list.add(controlKeywordParms);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        // Equality requires a ProgramControlStatement0 or a subclass, so a ProgramControlStatement
        // holding the same children still compares unequal.
        if (! (o instanceof ProgramControlStatement0)) return false;
        if (! super.equals(o)) return false;
        ProgramControlStatement0 other = (ProgramControlStatement0) o;
        if (!idfieldDoubleslash.equals(other.idfieldDoubleslash)) return false;
        if (cntlName == null)
        {
            if (other.cntlName != null) return false;
        }
        else if (!cntlName.equals(other.cntlName)) return false;
        if (!operation.equals(other.operation)) return false;
        if (!controlKeywordParms.equals(other.controlKeywordParms)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Example: with a base hash of 0 and child hashes 1, 2, 3 and 4, the steps give 1, then
        // 33, then 1026, and finally 31810.
        hash = hash * 31 + idfieldDoubleslash.hashCode();
        hash = hash * 31 + (cntlName == null ? 0 : cntlName.hashCode());
        hash = hash * 31 + operation.hashCode();
        hash = hash * 31 + controlKeywordParms.hashCode();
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
        // Whatever visit returns, endVisit still runs; a false result only suppresses the four
        // child visits.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            idfieldDoubleslash.accept(v);
            if (cntlName != null) cntlName.accept(v);
            operation.accept(v);
            controlKeywordParms.accept(v);
        }
        v.endVisit(this);
    }

}
