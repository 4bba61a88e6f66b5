/*
 * Holds one parsed value as a parse-tree node with eight optional child slots, each either null or
 * a node whose parent is set to this one. getAllChildren, equals, hashCode and enter all walk
 * these slots in the same declared order, from _LOCAL through _Symbolic. A visitor comes in
 * through accept, which asks preVisit first, then lets enter visit this node and its non-null
 * children, and ends with postVisit. The visitor passed to accept must be a Visitor, or the cast
 * in accept throws ClassCastException.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DestValue extends ASTNode implements IDestValue
{
    private ASTNodeToken _LOCAL;
    private ASTNodeToken _ANYLOCAL;
    private IDestParmValue _DestParmValue;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _COMMA;
    /**
     * _DestParmValue and _DestParmValue4 have the same type, so code reading them tells them apart
     * only by which slot the constructor filled.
     */
    private IDestParmValue _DestParmValue4;
    private ASTNodeToken _RIGHTPAREN;
    private Symbolic _Symbolic;

    public ASTNodeToken getLOCAL() { return _LOCAL; }
    public ASTNodeToken getANYLOCAL() { return _ANYLOCAL; }
    public IDestParmValue getDestParmValue() { return _DestParmValue; }
    public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }
    public ASTNodeToken getCOMMA() { return _COMMA; }
    public IDestParmValue getDestParmValue4() { return _DestParmValue4; }
    public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN; }
    public Symbolic getSymbolic() { return _Symbolic; }

    /**
     * Any child argument may be null; that slot stays null and nothing is parented. Each non-null
     * child is cast to ASTNode for setParent, so a child whose class does not extend ASTNode makes
     * the constructor throw ClassCastException.
     */
    public DestValue(IToken leftIToken, IToken rightIToken,
                     ASTNodeToken _LOCAL,
                     ASTNodeToken _ANYLOCAL,
                     IDestParmValue _DestParmValue,
                     ASTNodeToken _LEFTPAREN,
                     ASTNodeToken _COMMA,
                     IDestParmValue _DestParmValue4,
                     ASTNodeToken _RIGHTPAREN,
                     Symbolic _Symbolic)
    {
        super(leftIToken, rightIToken);

        this._LOCAL = _LOCAL;
        if (_LOCAL != null) ((ASTNode) _LOCAL).setParent(this);
        this._ANYLOCAL = _ANYLOCAL;
        if (_ANYLOCAL != null) ((ASTNode) _ANYLOCAL).setParent(this);
        this._DestParmValue = _DestParmValue;
        if (_DestParmValue != null) ((ASTNode) _DestParmValue).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._DestParmValue4 = _DestParmValue4;
        if (_DestParmValue4 != null) ((ASTNode) _DestParmValue4).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        this._Symbolic = _Symbolic;
        if (_Symbolic != null) ((ASTNode) _Symbolic).setParent(this);
        // Runs last, once every slot is assigned and every non-null child points back to this
        // node.
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
    {
        // The list is new on each call and always holds exactly eight entries in slot order, with
        // null kept in place for an absent child, so index 2 is always _DestParmValue and callers
        // must skip nulls themselves.
        ArrayList list = new ArrayList();
        list.add(_LOCAL);
        list.add(_ANYLOCAL);
        list.add(_DestParmValue);
        list.add(_LEFTPAREN);
        list.add(_COMMA);
        list.add(_DestParmValue4);
        list.add(_RIGHTPAREN);
        list.add(_Symbolic);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof DestValue)) return false;
        // The base class check runs before any slot is compared, so two nodes it tells apart are
        // unequal whatever their children hold.
        if (! super.equals(o)) return false;
        DestValue other = (DestValue)o;
        // Each slot must be null in both nodes or equal by the child's own equals; the first
        // mismatch returns false and the later slots are not looked at.
        if (_LOCAL == null)
        {
            if (other._LOCAL != null) return false;
        }
        else if (!_LOCAL.equals(other._LOCAL)) return false;
        if (_ANYLOCAL == null)
        {
            if (other._ANYLOCAL != null) return false;
        }
        else if (!_ANYLOCAL.equals(other._ANYLOCAL)) return false;
        if (_DestParmValue == null)
        {
            if (other._DestParmValue != null) return false;
        }
        else if (!_DestParmValue.equals(other._DestParmValue)) return false;
        if (_LEFTPAREN == null)
        {
            if (other._LEFTPAREN != null) return false;
        }
        else if (!_LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_COMMA == null)
        {
            if (other._COMMA != null) return false;
        }
        else if (!_COMMA.equals(other._COMMA)) return false;
        if (_DestParmValue4 == null)
        {
            if (other._DestParmValue4 != null) return false;
        }
        else if (!_DestParmValue4.equals(other._DestParmValue4)) return false;
        if (_RIGHTPAREN == null)
        {
            if (other._RIGHTPAREN != null) return false;
        }
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        if (_Symbolic == null)
        {
            if (other._Symbolic != null) return false;
        }
        else if (!_Symbolic.equals(other._Symbolic)) return false;
        return true;
    }

    public int hashCode()
    {
        // Starts from the base hash and folds in the same eight slots that equals compares, in the
        // same order, with 0 for a null slot. With a base hash of 1 and every slot null the value
        // runs 31, 961 and on toward 31^8, which is past the int range and wraps silently;
        // reordering the slots changes every result.
        int hash = super.hashCode();
        hash = hash * 31 + (_LOCAL == null ? 0 : _LOCAL.hashCode());
        hash = hash * 31 + (_ANYLOCAL == null ? 0 : _ANYLOCAL.hashCode());
        hash = hash * 31 + (_DestParmValue == null ? 0 : _DestParmValue.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_DestParmValue4 == null ? 0 : _DestParmValue4.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_Symbolic == null ? 0 : _Symbolic.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false from preVisit skips the whole node: visit, the children, endVisit and postVisit
        // are all left out.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // If visit returns false the children are skipped, but endVisit still runs below, so
        // endVisit follows every call to visit.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_LOCAL != null) _LOCAL.accept(v);
            if (_ANYLOCAL != null) _ANYLOCAL.accept(v);
            if (_DestParmValue != null) _DestParmValue.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_DestParmValue4 != null) _DestParmValue4.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
            if (_Symbolic != null) _Symbolic.accept(v);
        }
        v.endVisit(this);
    }
}
