/*
 * Tree node for a control statement made of a required double-slash field token, an optional
 * step-name declaration, a required control keyword and a required keyword parameter list. Only
 * cntlName is null-checked, and the other three children are cast, compared, hashed and visited
 * unguarded. Children are handled in one fixed order in every method.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ProgramControlStatement extends ASTNode implements IProgramControlStatement
{
    private ASTNodeToken idfieldDoubleslash;
    private IOptionalStepnameDecl cntlName;
    private IControlParmKeyword operation;
    private ControlKeywordParmList controlKeywordParms;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return idfieldDoubleslash; }
    public IOptionalStepnameDecl getCntlName() { return cntlName; }
    public IControlParmKeyword getOperation() { return operation; }
    public ControlKeywordParmList getControlKeywordParms() { return controlKeywordParms; }

    public ProgramControlStatement(IToken leftIToken, IToken rightIToken,
                                   ASTNodeToken idfieldDoubleslash,
                                   IOptionalStepnameDecl cntlName,
                                   IControlParmKeyword operation,
                                   ControlKeywordParmList controlKeywordParms)
    {
        super(leftIToken, rightIToken);

        // A null idfieldDoubleslash, operation or controlKeywordParms throws NullPointerException
        // at its setParent call, and each non-null child must be an ASTNode to pass the cast.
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
        // The list always has four entries, and only the cntlName slot can hold null.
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
        // The instanceof test admits only ProgramControlStatement and its subclasses, so a
        // ProgramControlStatement0 with identical tokens and children is never equal to this node.
        if (! (o instanceof ProgramControlStatement)) return false;
        if (! super.equals(o)) return false;
        ProgramControlStatement other = (ProgramControlStatement) o;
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
        // Example: with a base hash of 1, a field hash of 2, a null cntlName, an operation hash of
        // 3 and a parms hash of 4, the steps give 33, then 1023, then 31716, and finally 983200.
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
        boolean checkChildren = v.visit(this);
        // Children are visited only when visit returns true, and endVisit always follows, whatever
        // that result was.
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
