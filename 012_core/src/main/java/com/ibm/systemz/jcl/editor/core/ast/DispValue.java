/*
 * Holds one parsed value as a parse-tree node with fifteen optional child slots, from
 * _DispStatusValue through _Symbolic, each null or parented to this node. The constructor,
 * getAllChildren, equals, hashCode and enter all handle the slots in the same declared order,
 * which places _RIGHTPAREN before _COMMA and the two IDispDispValue slots. A visitor enters
 * through accept: preVisit can veto the node, enter visits it and its non-null children, and
 * postVisit closes. Any visitor handed to accept must be a Visitor, since accept casts it.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Implements both IDispValue and IOutdispDispValue, so one node type can fill a slot typed by
 * either interface.
 */
public class DispValue extends ASTNode implements IDispValue, IOutdispDispValue
{
    private IDispStatusValue _DispStatusValue;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _RIGHTPAREN;
    private ASTNodeToken _COMMA;
    /**
     * _NormalDispValue and _AbnormalDispValue are both IDispDispValue, so nothing but the slot
     * itself marks which is which; passing them to the constructor in swapped order would go
     * unnoticed by the type checker.
     */
    private IDispDispValue _NormalDispValue;
    private ASTNodeToken _COMMA3;
    private IDispDispValue _AbnormalDispValue;
    private ASTNodeToken _COMMA4;
    private ASTNodeToken _COMMA5;
    private ASTNodeToken _WRITE;
    private ASTNodeToken _HOLD;
    private ASTNodeToken _KEEP;
    private ASTNodeToken _LEAVE;
    private ASTNodeToken _PURGE;
    private Symbolic _Symbolic;

    public IDispStatusValue getDispStatusValue() { return _DispStatusValue; }
    public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }
    public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN; }
    public ASTNodeToken getCOMMA() { return _COMMA; }
    public IDispDispValue getNormalDispValue() { return _NormalDispValue; }
    public ASTNodeToken getCOMMA3() { return _COMMA3; }
    public IDispDispValue getAbnormalDispValue() { return _AbnormalDispValue; }
    public ASTNodeToken getCOMMA4() { return _COMMA4; }
    public ASTNodeToken getCOMMA5() { return _COMMA5; }
    public ASTNodeToken getWRITE() { return _WRITE; }
    public ASTNodeToken getHOLD() { return _HOLD; }
    public ASTNodeToken getKEEP() { return _KEEP; }
    public ASTNodeToken getLEAVE() { return _LEAVE; }
    public ASTNodeToken getPURGE() { return _PURGE; }
    public Symbolic getSymbolic() { return _Symbolic; }

    /**
     * Any of the fifteen child arguments may be null, leaving that slot empty and unparented. Each
     * non-null child is cast to ASTNode before setParent, so a child whose class does not extend
     * ASTNode makes the constructor throw ClassCastException.
     */
    public DispValue(IToken leftIToken, IToken rightIToken,
                     IDispStatusValue _DispStatusValue,
                     ASTNodeToken _LEFTPAREN,
                     ASTNodeToken _RIGHTPAREN,
                     ASTNodeToken _COMMA,
                     IDispDispValue _NormalDispValue,
                     ASTNodeToken _COMMA3,
                     IDispDispValue _AbnormalDispValue,
                     ASTNodeToken _COMMA4,
                     ASTNodeToken _COMMA5,
                     ASTNodeToken _WRITE,
                     ASTNodeToken _HOLD,
                     ASTNodeToken _KEEP,
                     ASTNodeToken _LEAVE,
                     ASTNodeToken _PURGE,
                     Symbolic _Symbolic)
    {
        super(leftIToken, rightIToken);

        this._DispStatusValue = _DispStatusValue;
        if (_DispStatusValue != null) ((ASTNode) _DispStatusValue).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._NormalDispValue = _NormalDispValue;
        if (_NormalDispValue != null) ((ASTNode) _NormalDispValue).setParent(this);
        this._COMMA3 = _COMMA3;
        if (_COMMA3 != null) ((ASTNode) _COMMA3).setParent(this);
        this._AbnormalDispValue = _AbnormalDispValue;
        if (_AbnormalDispValue != null) ((ASTNode) _AbnormalDispValue).setParent(this);
        this._COMMA4 = _COMMA4;
        if (_COMMA4 != null) ((ASTNode) _COMMA4).setParent(this);
        this._COMMA5 = _COMMA5;
        if (_COMMA5 != null) ((ASTNode) _COMMA5).setParent(this);
        this._WRITE = _WRITE;
        if (_WRITE != null) ((ASTNode) _WRITE).setParent(this);
        this._HOLD = _HOLD;
        if (_HOLD != null) ((ASTNode) _HOLD).setParent(this);
        this._KEEP = _KEEP;
        if (_KEEP != null) ((ASTNode) _KEEP).setParent(this);
        this._LEAVE = _LEAVE;
        if (_LEAVE != null) ((ASTNode) _LEAVE).setParent(this);
        this._PURGE = _PURGE;
        if (_PURGE != null) ((ASTNode) _PURGE).setParent(this);
        this._Symbolic = _Symbolic;
        if (_Symbolic != null) ((ASTNode) _Symbolic).setParent(this);
        // Called only after all fifteen slots are assigned and parented, so it sees the node
        // complete.
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
    {
        // Builds a new list of exactly fifteen entries in slot order on each call, nulls included,
        // so a position always names the same slot: index 4 is _NormalDispValue and index 6 is
        // _AbnormalDispValue whether or not either is present. Callers must skip null entries.
        ArrayList list = new ArrayList();
        list.add(_DispStatusValue);
        list.add(_LEFTPAREN);
        list.add(_RIGHTPAREN);
        list.add(_COMMA);
        list.add(_NormalDispValue);
        list.add(_COMMA3);
        list.add(_AbnormalDispValue);
        list.add(_COMMA4);
        list.add(_COMMA5);
        list.add(_WRITE);
        list.add(_HOLD);
        list.add(_KEEP);
        list.add(_LEAVE);
        list.add(_PURGE);
        list.add(_Symbolic);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof DispValue)) return false;
        // The base class comparison comes first, so nodes it rejects are unequal however their
        // children compare.
        if (! super.equals(o)) return false;
        DispValue other = (DispValue)o;
        // Every slot must be null in both nodes or equal by the child's own equals; the first slot
        // that differs returns false.
        if (_DispStatusValue == null)
        {
            if (other._DispStatusValue != null) return false;
        }
        else if (!_DispStatusValue.equals(other._DispStatusValue)) return false;
        if (_LEFTPAREN == null)
        {
            if (other._LEFTPAREN != null) return false;
        }
        else if (!_LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_RIGHTPAREN == null)
        {
            if (other._RIGHTPAREN != null) return false;
        }
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        if (_COMMA == null)
        {
            if (other._COMMA != null) return false;
        }
        else if (!_COMMA.equals(other._COMMA)) return false;
        if (_NormalDispValue == null)
        {
            if (other._NormalDispValue != null) return false;
        }
        else if (!_NormalDispValue.equals(other._NormalDispValue)) return false;
        if (_COMMA3 == null)
        {
            if (other._COMMA3 != null) return false;
        }
        else if (!_COMMA3.equals(other._COMMA3)) return false;
        if (_AbnormalDispValue == null)
        {
            if (other._AbnormalDispValue != null) return false;
        }
        else if (!_AbnormalDispValue.equals(other._AbnormalDispValue)) return false;
        if (_COMMA4 == null)
        {
            if (other._COMMA4 != null) return false;
        }
        else if (!_COMMA4.equals(other._COMMA4)) return false;
        if (_COMMA5 == null)
        {
            if (other._COMMA5 != null) return false;
        }
        else if (!_COMMA5.equals(other._COMMA5)) return false;
        if (_WRITE == null)
        {
            if (other._WRITE != null) return false;
        }
        else if (!_WRITE.equals(other._WRITE)) return false;
        if (_HOLD == null)
        {
            if (other._HOLD != null) return false;
        }
        else if (!_HOLD.equals(other._HOLD)) return false;
        if (_KEEP == null)
        {
            if (other._KEEP != null) return false;
        }
        else if (!_KEEP.equals(other._KEEP)) return false;
        if (_LEAVE == null)
        {
            if (other._LEAVE != null) return false;
        }
        else if (!_LEAVE.equals(other._LEAVE)) return false;
        if (_PURGE == null)
        {
            if (other._PURGE != null) return false;
        }
        else if (!_PURGE.equals(other._PURGE)) return false;
        if (_Symbolic == null)
        {
            if (other._Symbolic != null) return false;
        }
        else if (!_Symbolic.equals(other._Symbolic)) return false;
        return true;
    }

    public int hashCode()
    {
        // Folds the base hash and the fifteen slots, in the order equals compares them, as hash *
        // 31 plus the slot's hash, using 0 for a null slot. With a base hash of 1 and only
        // _DispStatusValue present with hash 5, the second step gives 1 * 31 + 5 = 36, and each
        // later null slot multiplies by 31 again, so the total wraps past the int range without
        // error.
        int hash = super.hashCode();
        hash = hash * 31 + (_DispStatusValue == null ? 0 : _DispStatusValue.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_NormalDispValue == null ? 0 : _NormalDispValue.hashCode());
        hash = hash * 31 + (_COMMA3 == null ? 0 : _COMMA3.hashCode());
        hash = hash * 31 + (_AbnormalDispValue == null ? 0 : _AbnormalDispValue.hashCode());
        hash = hash * 31 + (_COMMA4 == null ? 0 : _COMMA4.hashCode());
        hash = hash * 31 + (_COMMA5 == null ? 0 : _COMMA5.hashCode());
        hash = hash * 31 + (_WRITE == null ? 0 : _WRITE.hashCode());
        hash = hash * 31 + (_HOLD == null ? 0 : _HOLD.hashCode());
        hash = hash * 31 + (_KEEP == null ? 0 : _KEEP.hashCode());
        hash = hash * 31 + (_LEAVE == null ? 0 : _LEAVE.hashCode());
        hash = hash * 31 + (_PURGE == null ? 0 : _PURGE.hashCode());
        // Only slots that differ move the result, but identical children in different slots, such
        // as equal normal and abnormal values swapped, give a different hash because each slot is
        // multiplied by its own power of 31.
        hash = hash * 31 + (_Symbolic == null ? 0 : _Symbolic.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false from preVisit skips visit, the children, endVisit and postVisit for this node.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // When visit returns false the fifteen children are skipped, but endVisit still runs
        // afterwards.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // Children are visited in declared slot order, so _RIGHTPAREN is reached before _COMMA
            // and both IDispDispValue slots; a visitor should not assume this order matches where
            // the tokens sit.
            if (_DispStatusValue != null) _DispStatusValue.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_NormalDispValue != null) _NormalDispValue.accept(v);
            if (_COMMA3 != null) _COMMA3.accept(v);
            if (_AbnormalDispValue != null) _AbnormalDispValue.accept(v);
            if (_COMMA4 != null) _COMMA4.accept(v);
            if (_COMMA5 != null) _COMMA5.accept(v);
            if (_WRITE != null) _WRITE.accept(v);
            if (_HOLD != null) _HOLD.accept(v);
            if (_KEEP != null) _KEEP.accept(v);
            if (_LEAVE != null) _LEAVE.accept(v);
            if (_PURGE != null) _PURGE.accept(v);
            if (_Symbolic != null) _Symbolic.accept(v);
        }
        v.endVisit(this);
    }
}
