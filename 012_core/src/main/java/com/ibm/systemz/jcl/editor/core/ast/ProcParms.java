/*
 * A node holding a name, an equal-sign token and a value child that may be absent. The name and
 * equal sign are required, while the constructor, equals, hashCode and enter each check the value
 * for null before using it. getAllChildren keeps a null slot for a missing value, so it always
 * returns three entries. Traversal goes name, equal sign, then the value when present.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * One symbolic parameter of a PROC statement with its default value: NAME=value (the value may be empty).
 */
public class ProcParms extends ASTNode implements IProcParms
{
    private ProcParmName _ProcParmName;
    private ASTNodeToken _EQUAL;
    /**
     * This field is null when there is no value, which is why each member that touches it checks
     * for null first.
     */
    private IProcParmValue _ProcParmValue;

    public ProcParmName getProcParmName()
    {
        return _ProcParmName;
    }

    public ASTNodeToken getEQUAL()
    {
        return _EQUAL;
    }

    public IProcParmValue getProcParmValue()
    {
        return _ProcParmValue;
    }

    /**
     * Only the value may be null. The name and the equal sign get setParent without a check, so a
     * null for either throws NullPointerException.
     */
    public ProcParms(IToken leftIToken, IToken rightIToken,
         ProcParmName _ProcParmName,
         ASTNodeToken _EQUAL,
         IProcParmValue _ProcParmValue)
    {
        super(leftIToken, rightIToken);
        this._ProcParmName = _ProcParmName;
        ((ASTNode) _ProcParmName).setParent(this);
        this._EQUAL = _EQUAL;
        ((ASTNode) _EQUAL).setParent(this);
        this._ProcParmValue = _ProcParmValue;
        if (_ProcParmValue != null) ((ASTNode) _ProcParmValue).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_ProcParmName);
        list.add(_EQUAL);
        // The value is added even when null, so index 2 always holds the value or null.
        list.add(_ProcParmValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ProcParms)) return false;
        if (! super.equals(o)) return false;
        ProcParms other = (ProcParms) o;
        if (! _ProcParmName.equals(other._ProcParmName)) return false;
        if (! _EQUAL.equals(other._EQUAL)) return false;
        // Two absent values count as equal, and an absent value never equals a present one. The
        // empty else keeps the following else bound to the outer if.
        if (_ProcParmValue == null)
            if (other._ProcParmValue != null) return false;
            else; // continue
        else if (! _ProcParmValue.equals(other._ProcParmValue)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + (_ProcParmName.hashCode());
        hash = hash * 31 + (_EQUAL.hashCode());
        // An absent value contributes 0. With super s, name n and equal sign e, a value-less
        // parameter hashes to ((s*31+n)*31+e)*31.
        hash = hash * 31 + (_ProcParmValue == null ? 0 : _ProcParmValue.hashCode());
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
            _ProcParmName.accept(v);
            _EQUAL.accept(v);
            // The value is skipped when absent, so a visitor sees only two children for a
            // parameter with no value.
            if (_ProcParmValue != null) _ProcParmValue.accept(v);
        }
        v.endVisit(this);
    }
}
