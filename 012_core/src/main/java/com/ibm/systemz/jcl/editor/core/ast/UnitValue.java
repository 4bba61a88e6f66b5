/*
 * Holds one syntax-tree node with fourteen child slots, each of which may be null, and wires every
 * present child back to this node as its parent when the node is built. Once built, the node is
 * read through its getters. It is listed by getAllChildren, compared by equals, hashed by hashCode
 * and walked by accept and enter. All five follow the same fixed child order, so a slot keeps the
 * same position in the child list, in the comparison and in the visit. The children are set only
 * in the constructor, with no setters, so the shape of a node never changes after construction.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class UnitValue extends ASTNode implements IUnitValue
{
    /**
     * Any of these fourteen fields may be null. The constructor, equals, hashCode and enter all
     * guard each field against null, so any mix of present and absent children is a valid node.
     */
    private IUnitDevice _UnitDevice;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _COMMA;
    private IUnitCountParm _UnitCountParm;
    private ASTNodeToken _COMMA5;
    private ASTNodeToken _DEFER;
    private ASTNodeToken _RIGHTPAREN;
    private ASTNodeToken _COMMA3;
    private ASTNodeToken _COMMA4;
    private ASTNodeToken _AFF;
    private IJclAlphanumericSegment _JclAlphanumericSegment;
    private ASTNodeToken _COMMA7;
    private ASTNodeToken _SMSHONOR;
    private ASTNodeToken _COMMA6;

    /**
     * Each getter returns the stored child, or null when that slot was not filled, so callers must
     * check for null before using the result.
     */
    public IUnitDevice getUnitDevice() { return _UnitDevice; }
    public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }
    public ASTNodeToken getCOMMA() { return _COMMA; }
    public IUnitCountParm getUnitCountParm() { return _UnitCountParm; }
    public ASTNodeToken getCOMMA5() { return _COMMA5; }
    public ASTNodeToken getDEFER() { return _DEFER; }
    public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN; }
    public ASTNodeToken getCOMMA3() { return _COMMA3; }
    public ASTNodeToken getCOMMA4() { return _COMMA4; }
    public ASTNodeToken getAFF() { return _AFF; }
    public IJclAlphanumericSegment getJclAlphanumericSegment() { return _JclAlphanumericSegment; }
    public ASTNodeToken getCOMMA7() { return _COMMA7; }
    public ASTNodeToken getSMSHONOR() { return _SMSHONOR; }
    public ASTNodeToken getCOMMA6() { return _COMMA6; }

    /**
     * The two tokens mark the node's span and go to the superclass. Each non-null child is cast to
     * ASTNode before setParent is called, so any object passed for an interface-typed slot must
     * really extend ASTNode, or a ClassCastException is thrown.
     */
    public UnitValue(IToken leftIToken, IToken rightIToken,
                            IUnitDevice _UnitDevice,
                            ASTNodeToken _LEFTPAREN,
                            ASTNodeToken _COMMA,
                            IUnitCountParm _UnitCountParm,
                            ASTNodeToken _COMMA5,
                            ASTNodeToken _DEFER,
                            ASTNodeToken _RIGHTPAREN,
                            ASTNodeToken _COMMA3,
                            ASTNodeToken _COMMA4,
                            ASTNodeToken _AFF,
                            IJclAlphanumericSegment _JclAlphanumericSegment,
                            ASTNodeToken _COMMA7,
                            ASTNodeToken _SMSHONOR,
                            ASTNodeToken _COMMA6)
    {
        // Java requires the superclass constructor to run before any field is assigned here.
        super(leftIToken, rightIToken);

        this._UnitDevice = _UnitDevice;
        if (_UnitDevice != null) ((ASTNode) _UnitDevice).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._UnitCountParm = _UnitCountParm;
        if (_UnitCountParm != null) ((ASTNode) _UnitCountParm).setParent(this);
        this._COMMA5 = _COMMA5;
        if (_COMMA5 != null) ((ASTNode) _COMMA5).setParent(this);
        this._DEFER = _DEFER;
        if (_DEFER != null) ((ASTNode) _DEFER).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        this._COMMA3 = _COMMA3;
        if (_COMMA3 != null) ((ASTNode) _COMMA3).setParent(this);
        this._COMMA4 = _COMMA4;
        if (_COMMA4 != null) ((ASTNode) _COMMA4).setParent(this);
        this._AFF = _AFF;
        if (_AFF != null) ((ASTNode) _AFF).setParent(this);
        this._JclAlphanumericSegment = _JclAlphanumericSegment;
        if (_JclAlphanumericSegment != null) ((ASTNode) _JclAlphanumericSegment).setParent(this);
        this._COMMA7 = _COMMA7;
        if (_COMMA7 != null) ((ASTNode) _COMMA7).setParent(this);
        this._SMSHONOR = _SMSHONOR;
        if (_SMSHONOR != null) ((ASTNode) _SMSHONOR).setParent(this);
        this._COMMA6 = _COMMA6;
        if (_COMMA6 != null) ((ASTNode) _COMMA6).setParent(this);
        // This runs only after every child field has been assigned and parented.
        initialize();
    }

    /**
     * A list of all children of this node, include the null ones.
     */
    public ArrayList getAllChildren()
    {
        // The list always has exactly fourteen entries in field order, with nulls kept. Index 0 is
        // always the unit device, index 3 is always the count parameter and index 13 is always the
        // last comma, so callers can read a child by its position.
        ArrayList list = new ArrayList();
        list.add(_UnitDevice);
        list.add(_LEFTPAREN);
        list.add(_COMMA);
        list.add(_UnitCountParm);
        list.add(_COMMA5);
        list.add(_DEFER);
        list.add(_RIGHTPAREN);
        list.add(_COMMA3);
        list.add(_COMMA4);
        list.add(_AFF);
        list.add(_JclAlphanumericSegment);
        list.add(_COMMA7);
        list.add(_SMSHONOR);
        list.add(_COMMA6);
        return list;
    }

    /**
     * Two nodes are equal only if they are the same class family, the superclass check passes, and
     * each of the fourteen slots is either null in both nodes or equal in both.
     */
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof UnitValue)) return false;
        // The superclass comparison runs before any child is looked at, so a mismatch there
        // returns false without touching the children.
        if (! super.equals(o)) return false;
        UnitValue other = (UnitValue) o;
        // This null-aware test repeats for each slot. Null matches only null, which stops a
        // NullPointerException on absent children.
        if (_UnitDevice == null)
            { if (other._UnitDevice != null) return false;}
        else if (!_UnitDevice.equals(other._UnitDevice)) return false;
        if (_LEFTPAREN == null)
            { if (other._LEFTPAREN != null) return false;}
        else if (!_LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_COMMA == null)
            { if (other._COMMA != null) return false;}
        else if (!_COMMA.equals(other._COMMA)) return false;
        if (_UnitCountParm == null)
            { if (other._UnitCountParm != null) return false;}
        else if (!_UnitCountParm.equals(other._UnitCountParm)) return false;
        if (_COMMA5 == null)
            { if (other._COMMA5 != null) return false;}
        else if (!_COMMA5.equals(other._COMMA5)) return false;
        if (_DEFER == null)
            { if (other._DEFER != null) return false;}
        else if (!_DEFER.equals(other._DEFER)) return false;
        if (_RIGHTPAREN == null)
            { if (other._RIGHTPAREN != null) return false;}
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        if (_COMMA3 == null)
            { if (other._COMMA3 != null) return false;}
        else if (!_COMMA3.equals(other._COMMA3)) return false;
        if (_COMMA4 == null)
            { if (other._COMMA4 != null) return false;}
        else if (!_COMMA4.equals(other._COMMA4)) return false;
        if (_AFF == null)
            { if (other._AFF != null) return false;}
        else if (!_AFF.equals(other._AFF)) return false;
        if (_JclAlphanumericSegment == null)
            { if (other._JclAlphanumericSegment != null) return false;}
        else if (!_JclAlphanumericSegment.equals(other._JclAlphanumericSegment)) return false;
        if (_COMMA7 == null)
            { if (other._COMMA7 != null) return false;}
        else if (!_COMMA7.equals(other._COMMA7)) return false;
        if (_SMSHONOR == null)
            { if (other._SMSHONOR != null) return false;}
        else if (!_SMSHONOR.equals(other._SMSHONOR)) return false;
        if (_COMMA6 == null)
            { if (other._COMMA6 != null) return false;}
        else if (!_COMMA6.equals(other._COMMA6)) return false;
        return true;
    }

    /**
     * The hash uses the same null-aware rule as equals, so equal nodes hash alike. An absent child
     * adds 0. For example, if the superclass hash is h and every child is null, the result is h
     * times 31 to the fourteenth power, wrapping on int overflow.
     */
    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + (_UnitDevice == null ? 0 : _UnitDevice.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_UnitCountParm == null ? 0 : _UnitCountParm.hashCode());
        hash = hash * 31 + (_COMMA5 == null ? 0 : _COMMA5.hashCode());
        hash = hash * 31 + (_DEFER == null ? 0 : _DEFER.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_COMMA3 == null ? 0 : _COMMA3.hashCode());
        hash = hash * 31 + (_COMMA4 == null ? 0 : _COMMA4.hashCode());
        hash = hash * 31 + (_AFF == null ? 0 : _AFF.hashCode());
        hash = hash * 31 + (_JclAlphanumericSegment == null ? 0 : _JclAlphanumericSegment.hashCode());
        hash = hash * 31 + (_COMMA7 == null ? 0 : _COMMA7.hashCode());
        hash = hash * 31 + (_SMSHONOR == null ? 0 : _SMSHONOR.hashCode());
        hash = hash * 31 + (_COMMA6 == null ? 0 : _COMMA6.hashCode());

        return hash;
    }

    /**
     * If preVisit returns false, the whole node is skipped, including enter, endVisit and
     * postVisit.
     */
    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this)) return;
        // The visitor must also be a Visitor, or this cast throws a ClassCastException.
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * The visitor's visit result decides whether the children are walked. endVisit is called
     * either way.
     */
    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // Children are visited in field order, skipping nulls. The numbered commas are visited
            // in the order they are declared, not in the order of their numbers.
            if (_UnitDevice != null) _UnitDevice.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_UnitCountParm != null) _UnitCountParm.accept(v);
            if (_COMMA5 != null) _COMMA5.accept(v);
            if (_DEFER != null) _DEFER.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
            if (_COMMA3 != null) _COMMA3.accept(v);
            if (_COMMA4 != null) _COMMA4.accept(v);
            if (_AFF != null) _AFF.accept(v);
            if (_JclAlphanumericSegment != null) _JclAlphanumericSegment.accept(v);
            if (_COMMA7 != null) _COMMA7.accept(v);
            if (_SMSHONOR != null) _SMSHONOR.accept(v);
            if (_COMMA6 != null) _COMMA6.accept(v);
        }
        // This runs even when visit returned false, so every visit call is paired with an endVisit
        // call.
        v.endVisit(this);
    }

}
