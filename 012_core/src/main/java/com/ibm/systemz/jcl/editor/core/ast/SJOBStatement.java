/*
 * Tree node for a statement made of three required children: the double-slash identifier token, a
 * job group name and an operation token. The constructor parents all three without null checks,
 * and equals, hashCode and enter likewise dereference each one, so every slot must be filled.
 * Children are listed and visited in that fixed order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SJOBStatement extends ASTNode implements ISJOBStatement
{
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private IJobGroupName _JobGroupName;
    private ASTNodeToken _Operation;

    public ASTNodeToken getIDFIELD_DOUBLESLASH()
    {
        return _IDFIELD_DOUBLESLASH;
    }

    public IJobGroupName getJobGroupName()
    {
        return _JobGroupName;
    }

    public ASTNodeToken getOperation()
    {
        return _Operation;
    }

    public SJOBStatement(IToken leftIToken, IToken rightIToken, ASTNodeToken _IDFIELD_DOUBLESLASH, IJobGroupName _JobGroupName, ASTNodeToken _Operation)
    {
        super(leftIToken, rightIToken);

        // Passing null for any of the three children makes the unchecked cast-and-parent calls
        // throw a NullPointerException before initialize is reached.
        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._JobGroupName = _JobGroupName;
        ((ASTNode) _JobGroupName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the nulls, if any.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_JobGroupName);
        list.add(_Operation);
        return list;
    }

    public boolean equals(Object o)
    {
        if(o == this) return true;
        if(!(o instanceof SJOBStatement)) return false;
        if (!super.equals(o)) return false;
        SJOBStatement other = (SJOBStatement) o;
        // Children are compared in list order and the first mismatch returns false. super.equals
        // must already have agreed before any child is compared.
        if (! _IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH))
            return false;
        if (! _JobGroupName.equals(other._JobGroupName))
            return false;
        if (! _Operation.equals(other._Operation))
            return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // The three child hashes are folded in list order as hash*31 plus each, so the same hashes
        // in a different slot order generally give a different result.
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + _JobGroupName.hashCode();
        hash = hash * 31 + _Operation.hashCode();

        return hash;
    }

    @Override
    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // endVisit is called whether or not visit asks for the children.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _IDFIELD_DOUBLESLASH.accept(v);
            _JobGroupName.accept(v);
            _Operation.accept(v);
        }
        v.endVisit(this);
    }
}
