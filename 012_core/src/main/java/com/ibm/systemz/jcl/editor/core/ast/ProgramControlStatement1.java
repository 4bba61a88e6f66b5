/*
 * Holds one parsed control statement as a tree node with four children: a leading double-slash
 * token, an optional name, an operation keyword and a keyword parameter list. The constructor
 * links each child back to this node as its parent. equals and hashCode compare the node and its
 * children structurally, and accept and enter walk the children in source order for a visitor.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ProgramControlStatement1 extends ASTNode implements IProgramControlStatement
{
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private IOptionalStepnameDecl _CntlName;
    private IControlParmKeyword _Operation;
    private ControlKeywordParmList _ControlKeywordParms;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return _IDFIELD_DOUBLESLASH; }
    public IOptionalStepnameDecl getCntlName() { return _CntlName; }
    public IControlParmKeyword getOperation() { return _Operation; }
    public ControlKeywordParmList getControlKeywordParms() { return _ControlKeywordParms; }

    public ProgramControlStatement1(IToken leftIToken, IToken rightIToken,
                                    ASTNodeToken _IDFIELD_DOUBLESLASH,
                                    IOptionalStepnameDecl _CntlName,
                                    IControlParmKeyword _Operation,
                                    ControlKeywordParmList _ControlKeywordParms)
    {
        super(leftIToken, rightIToken);

        // Only the name may be null. The other three children are cast and parented with no guard,
        // so passing null for any of them throws NullPointerException here.
        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode)_IDFIELD_DOUBLESLASH).setParent(this);
        this._CntlName = _CntlName;
        if (_CntlName != null) ((ASTNode)_CntlName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode)_Operation).setParent(this);
        this._ControlKeywordParms = _ControlKeywordParms;
        ((ASTNode)_ControlKeywordParms).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // The list always has four slots in declaration order. An absent name stays as a null
        // entry, so index positions do not shift.
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_CntlName);
        list.add(_Operation);
        list.add(_ControlKeywordParms);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ProgramControlStatement1)) return false;
        // Superclass equality must hold before any child is compared. A null name matches only
        // another null name.
        if (! super.equals(o)) return false;
        ProgramControlStatement1 other = (ProgramControlStatement1) o;
        if (! _IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) return false;
        if (_CntlName == null)
        {
            if (other._CntlName != null) return false;
        }
        else if (! _CntlName.equals(other._CntlName)) return false;
        if (! _Operation.equals(other._Operation)) return false;
        if (! _ControlKeywordParms.equals(other._ControlKeywordParms)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Children fold in with the 31 multiplier, and a null name contributes 0. For example,
        // base 1 and child hashes 2, none, 4 and 5 give 33, 1023, 31717 and then 983232; int
        // overflow wraps silently.
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + (_CntlName == null ? 0 : _CntlName.hashCode());
        hash = hash * 31 + _Operation.hashCode();
        hash = hash * 31 + _ControlKeywordParms.hashCode();

        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips the node entirely, including endVisit and postVisit. A visitor
        // that is not a Visitor fails the cast with ClassCastException.
        if (! v.preVisit(this)) return;
        enter(((Visitor) v));
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The result of visit decides whether the children are walked; endVisit runs either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _IDFIELD_DOUBLESLASH.accept(v);
            if (_CntlName != null) _CntlName.accept(v);
            _Operation.accept(v);
            _ControlKeywordParms.accept(v);
        }
        v.endVisit(this);
    }
}
