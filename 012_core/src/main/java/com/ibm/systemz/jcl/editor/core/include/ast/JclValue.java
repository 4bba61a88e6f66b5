/*
 * Holds one parsed JCL value as a parse-tree node with nine child slots, any of which may be null:
 * integer, word, string literal, dataset name, backward reference, symbolic, combo symbolic, star
 * and a nested value. The constructor stores each child, passes this node to the setParent of
 * every non-null child, and then calls initialize. getAllChildren, equals and hashCode all walk
 * the same nine slots in declaration order. accept wraps the traversal in preVisit and postVisit,
 * and enter visits the non-null children in that same order between visit and endVisit.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JclValue extends ASTNode implements IJclAnyValue, IJclComment {
    /**
     * These child slots are package-private and are null when the parse gave no such part. Every
     * method below that dereferences a slot checks it for null first.
     */
    ASTNodeToken _IntegerLiteral;
    ASTNodeToken _JclWordValue;
    StringLiteral _StringLiteral;
    ASTNodeToken _Datasetname;
    ASTNodeToken _BackwardReference;
    Symbolic _Symbolic;
    ComboSymbolic _ComboSymbolic;
    ASTNodeToken _STAR;
    /**
     * This slot is typed by interface, but the constructor casts it to ASTNode. Any non-null value
     * passed here must therefore be an ASTNode, or a ClassCastException is thrown.
     */
    IJclAnyValue _JclAnyValue;

    public ASTNodeToken getIntegerLiteral() {
        return _IntegerLiteral;
    }

    public ASTNodeToken getJclWordValue() {
        return _JclWordValue;
    }

    public StringLiteral getStringLiteral() {
        return _StringLiteral;
    }

    public ASTNodeToken getDatasetname() {
        return _Datasetname;
    }

    public ASTNodeToken getBackwardReference() {
        return _BackwardReference;
    }

    public Symbolic getSymbolic() {
        return _Symbolic;
    }

    public ComboSymbolic getComboSymbolic() {
        return _ComboSymbolic;
    }

    public ASTNodeToken getSTAR() {
        return _STAR;
    }

    public IJclAnyValue getJclAnyValue() {
        return _JclAnyValue;
    }

    public JclValue(IToken leftIToken, IToken rightIToken,
            ASTNodeToken _IntegerLiteral, ASTNodeToken _JclWordValue,
            StringLiteral _StringLiteral, ASTNodeToken _Datasetname,
            ASTNodeToken _BackwardReference, Symbolic _Symbolic,
            ComboSymbolic _ComboSymbolic, ASTNodeToken _STAR,
            IJclAnyValue _JclAnyValue) {
        // The superclass fixes the token span first. Children are then attached one at a time, and
        // initialize runs last, after every slot has been set.
        super(leftIToken, rightIToken);

        this._IntegerLiteral = _IntegerLiteral;
        if (_IntegerLiteral != null)
            ((ASTNode) _IntegerLiteral).setParent(this);
        this._JclWordValue = _JclWordValue;
        if (_JclWordValue != null)
            ((ASTNode) _JclWordValue).setParent(this);
        this._StringLiteral = _StringLiteral;
        if (_StringLiteral != null)
            ((ASTNode) _StringLiteral).setParent(this);
        this._Datasetname = _Datasetname;
        if (_Datasetname != null)
            ((ASTNode) _Datasetname).setParent(this);
        this._BackwardReference = _BackwardReference;
        if (_BackwardReference != null)
            ((ASTNode) _BackwardReference).setParent(this);
        this._Symbolic = _Symbolic;
        if (_Symbolic != null)
            ((ASTNode) _Symbolic).setParent(this);
        this._ComboSymbolic = _ComboSymbolic;
        if (_ComboSymbolic != null)
            ((ASTNode) _ComboSymbolic).setParent(this);
        this._STAR = _STAR;
        if (_STAR != null)
            ((ASTNode) _STAR).setParent(this);
        this._JclAnyValue = _JclAnyValue;
        if (_JclAnyValue != null)
            ((ASTNode) _JclAnyValue).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren() {
        // Always returns nine entries in declaration order, keeping null in place for each absent
        // child so that position identifies the slot. For example, a value holding only a Symbolic
        // yields null at indexes 0 to 4, the node at index 5 and null at 6 to 8.
        ArrayList list = new ArrayList();
        list.add(_IntegerLiteral);
        list.add(_JclWordValue);
        list.add(_StringLiteral);
        list.add(_Datasetname);
        list.add(_BackwardReference);
        list.add(_Symbolic);
        list.add(_ComboSymbolic);
        list.add(_STAR);
        list.add(_JclAnyValue);
        return list;
    }

    /**
     * Equal only if the superclass comparison holds and every slot matches pairwise, where a null
     * slot matches only a null slot. The first mismatch returns false.
     */
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof JclValue))
            return false;
        if (!super.equals(o))
            return false;
        JclValue other = (JclValue) o;
        if (_IntegerLiteral == null) {
            if (other._IntegerLiteral != null)
                return false;
        } else if (!_IntegerLiteral.equals(other._IntegerLiteral))
            return false;
        if (_JclWordValue == null) {
            if (other._JclWordValue != null)
                return false;
        } else if (!_JclWordValue.equals(other._JclWordValue))
            return false;
        if (_StringLiteral == null) {
            if (other._StringLiteral != null)
                return false;
        } else if (!_StringLiteral.equals(other._StringLiteral))
            return false;
        if (_Datasetname == null) {
            if (other._Datasetname != null)
                return false;
        } else if (!_Datasetname.equals(other._Datasetname))
            return false;
        if (_BackwardReference == null) {
            if (other._BackwardReference != null)
                return false;
        } else if (!_BackwardReference.equals(other._BackwardReference))
            return false;
        if (_Symbolic == null) {
            if (other._Symbolic != null)
                return false;
        } else if (!_Symbolic.equals(other._Symbolic))
            return false;
        if (_ComboSymbolic == null) {
            if (other._ComboSymbolic != null)
                return false;
        } else if (!_ComboSymbolic.equals(other._ComboSymbolic))
            return false;
        if (_STAR == null) {
            if (other._STAR != null)
                return false;
        } else if (!_STAR.equals(other._STAR))
            return false;
        if (_JclAnyValue == null) {
            if (other._JclAnyValue != null)
                return false;
        } else if (!_JclAnyValue.equals(other._JclAnyValue))
            return false;
        return true;
    }

    public int hashCode() {
        // Folds each slot into the superclass hash with multiplier 31, using 0 for null, in the
        // same order that equals compares them. With every slot null and a base hash h, the result
        // is h times 31 to the ninth power, wrapping on int overflow.
        int hash = super.hashCode();
        hash = hash * 31 + (_IntegerLiteral == null ? 0 : _IntegerLiteral
                .hashCode());
        hash = hash * 31 + (_JclWordValue == null ? 0 : _JclWordValue
                .hashCode());
        hash = hash * 31 + (_StringLiteral == null ? 0 : _StringLiteral
                .hashCode());
        hash = hash * 31 + (_Datasetname == null ? 0 : _Datasetname.hashCode());
        hash = hash * 31 + (_BackwardReference == null ? 0
                : _BackwardReference.hashCode());
        hash = hash * 31 + (_Symbolic == null ? 0 : _Symbolic.hashCode());
        hash = hash * 31 + (_ComboSymbolic == null ? 0 : _ComboSymbolic
                .hashCode());
        hash = hash * 31 + (_STAR == null ? 0 : _STAR.hashCode());
        hash = hash * 31 + (_JclAnyValue == null ? 0 : _JclAnyValue.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // A false preVisit skips this node entirely, including postVisit. The cast requires the
        // visitor to implement Visitor, otherwise a ClassCastException is thrown.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // The flag returned by visit decides whether the children are traversed; endVisit is
        // called for this node either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_IntegerLiteral != null)
                _IntegerLiteral.accept(v);
            if (_JclWordValue != null)
                _JclWordValue.accept(v);
            if (_StringLiteral != null)
                _StringLiteral.accept(v);
            if (_Datasetname != null)
                _Datasetname.accept(v);
            if (_BackwardReference != null)
                _BackwardReference.accept(v);
            if (_Symbolic != null)
                _Symbolic.accept(v);
            if (_ComboSymbolic != null)
                _ComboSymbolic.accept(v);
            if (_STAR != null)
                _STAR.accept(v);
            if (_JclAnyValue != null)
                _JclAnyValue.accept(v);
        }
        v.endVisit(this);
    }

}
