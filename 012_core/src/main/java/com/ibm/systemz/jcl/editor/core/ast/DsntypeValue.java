/*
 * Holds a parsed data set type value as one syntax node: up to eight keyword tokens, plus an
 * optional group of a left parenthesis, a comma, a nested version value and a right parenthesis.
 * The constructor stores every part it receives and makes this node the parent of each non-null
 * one, while absent parts stay null. getAllChildren, equals, hashCode and enter all walk the same
 * twelve fields in the same declared order, so a new field has to be added to the constructor and
 * to all four of them.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class DsntypeValue extends ASTNode implements IDsntypeValue {
    /**
     * Each token field is null when that keyword or punctuation was not given; nothing in this
     * class requires any of them to be present.
     */
    private ASTNodeToken _LIBRARY;
    private ASTNodeToken _HFS;
    private ASTNodeToken _PDS;
    private ASTNodeToken _PIPE;
    private ASTNodeToken _EXTREQ;
    private ASTNodeToken _EXTPREF;
    private ASTNodeToken _LARGE;
    private ASTNodeToken _BASIC;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _COMMA;
    /**
     * The only child that is not a plain token. It is typed by interface and cast to ASTNode when
     * its parent is set, so a non-null value that is not an ASTNode makes the constructor throw
     * ClassCastException.
     */
    private IPdseVersionValue _PdseVersionValue;
    private ASTNodeToken _RIGHTPAREN;

    public ASTNodeToken getLIBRARY() { return _LIBRARY; }
    public ASTNodeToken getHFS() { return _HFS; }
    public ASTNodeToken getPDS() { return _PDS; }
    public ASTNodeToken getPIPE() { return _PIPE; }
    public ASTNodeToken getEXTREQ() { return _EXTREQ; }
    public ASTNodeToken getEXTPREF() { return _EXTPREF; }
    public ASTNodeToken getLARGE() { return _LARGE; }
    public ASTNodeToken getBASIC() { return _BASIC; }
    public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }
    public ASTNodeToken getCOMMA() { return _COMMA; }
    public IPdseVersionValue getPdseVersionValue() { return _PdseVersionValue; }
    public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN; }

    /**
     * leftIToken and rightIToken are passed unchanged to the superclass constructor, and each of
     * the twelve parts that follow may be null.
     */
    public DsntypeValue(IToken leftIToken, IToken rightIToken,
                        ASTNodeToken _LIBRARY,
                        ASTNodeToken _HFS,
                        ASTNodeToken _PDS,
                        ASTNodeToken _PIPE,
                        ASTNodeToken _EXTREQ,
                        ASTNodeToken _EXTPREF,
                        ASTNodeToken _LARGE,
                        ASTNodeToken _BASIC,
                        ASTNodeToken _LEFTPAREN,
                        ASTNodeToken _COMMA,
                        IPdseVersionValue _PdseVersionValue,
                        ASTNodeToken _RIGHTPAREN) {
        super(leftIToken, rightIToken);

        // Each assignment is paired with a null-guarded setParent, so every present child records
        // this node as its parent and a null child is skipped.
        this._LIBRARY = _LIBRARY;
        if (_LIBRARY != null) ((ASTNode) _LIBRARY).setParent(this);
        this._HFS = _HFS;
        if (_HFS != null) ((ASTNode) _HFS).setParent(this);
        this._PDS = _PDS;
        if (_PDS != null) ((ASTNode) _PDS).setParent(this);
        this._PIPE = _PIPE;
        if (_PIPE != null) ((ASTNode) _PIPE).setParent(this);
        this._EXTREQ = _EXTREQ;
        if (_EXTREQ != null) ((ASTNode) _EXTREQ).setParent(this);
        this._EXTPREF = _EXTPREF;
        if (_EXTPREF != null) ((ASTNode) _EXTPREF).setParent(this);
        this._LARGE = _LARGE;
        if (_LARGE != null) ((ASTNode) _LARGE).setParent(this);
        this._BASIC = _BASIC;
        if (_BASIC != null) ((ASTNode) _BASIC).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._PdseVersionValue = _PdseVersionValue;
        if (_PdseVersionValue != null) ((ASTNode) _PdseVersionValue).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        // initialize runs only after every field and parent link is set, so code inside it sees
        // all the children.
        initialize();
    }

    /**
     * Returns a new raw list of exactly twelve entries in declared order, with null for each
     * absent part. Callers can rely on positions but must skip nulls. For example, a value holding
     * only the LIBRARY token gives that token first and null in the other eleven places.
     */
    @SuppressWarnings("rawtypes")
    public java.util.ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_LIBRARY);
        list.add(_HFS);
        list.add(_PDS);
        list.add(_PIPE);
        list.add(_EXTREQ);
        list.add(_EXTPREF);
        list.add(_LARGE);
        list.add(_BASIC);
        list.add(_LEFTPAREN);
        list.add(_COMMA);
        list.add(_PdseVersionValue);
        list.add(_RIGHTPAREN);
        return list;
    }

    /**
     * Two nodes are equal only if the superclass check passes and each of the twelve fields is
     * either null in both or equal by its own equals. The identity test returns at once when a
     * node is compared with itself.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof DsntypeValue)) return false;
        if (! super.equals(o)) return false;
        DsntypeValue other = (DsntypeValue) o;
        if (_LIBRARY == null) {
            if (other._LIBRARY != null) return false;
        }
        else if (! _LIBRARY.equals(other._LIBRARY)) return false;
        if (_HFS == null) {
            if (other._HFS != null) return false;
        }
        else if (! _HFS.equals(other._HFS)) return false;
        if (_PDS == null) {
            if (other._PDS != null) return false;
        }
        else if (! _PDS.equals(other._PDS)) return false;
        if (_PIPE == null) {
            if (other._PIPE != null) return false;
        }
        else if (! _PIPE.equals(other._PIPE)) return false;
        if (_EXTREQ == null) {
            if (other._EXTREQ != null) return false;
        }
        else if (! _EXTREQ.equals(other._EXTREQ)) return false;
        if (_EXTPREF == null) {
            if (other._EXTPREF != null) return false;
        }
        else if (! _EXTPREF.equals(other._EXTPREF)) return false;
        if (_LARGE == null) {
            if (other._LARGE != null) return false;
        }
        else if (! _LARGE.equals(other._LARGE)) return false;
        if (_BASIC == null) {
            if (other._BASIC != null) return false;
        }
        else if (! _BASIC.equals(other._BASIC)) return false;
        if (_LEFTPAREN == null) {
            if (other._LEFTPAREN != null) return false;
        }
        else if (! _LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_COMMA == null) {
            if (other._COMMA != null) return false;
        }
        else if (! _COMMA.equals(other._COMMA)) return false;
        if (_PdseVersionValue == null) {
            if (other._PdseVersionValue != null) return false;
        }
        else if (! _PdseVersionValue.equals(other._PdseVersionValue)) return false;
        if (_RIGHTPAREN == null) {
            if (other._RIGHTPAREN != null) return false;
        }
        else if (! _RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        return true;
    }

    public int hashCode() {
        // Folds each field into the superclass hash as hash*31 plus the field's hash, with 0 for
        // null, in the order equals compares them. With every field null the result is the
        // superclass hash times 31 to the twelfth power, wrapping on int overflow.
        int hash = super.hashCode();
        hash = hash * 31 + (_LIBRARY == null ? 0 : _LIBRARY.hashCode());
        hash = hash * 31 + (_HFS == null ? 0 : _HFS.hashCode());
        hash = hash * 31 + (_PDS == null ? 0 : _PDS.hashCode());
        hash = hash * 31 + (_PIPE == null ? 0 : _PIPE.hashCode());
        hash = hash * 31 + (_EXTREQ == null ? 0 : _EXTREQ.hashCode());
        hash = hash * 31 + (_EXTPREF == null ? 0 : _EXTPREF.hashCode());
        hash = hash * 31 + (_LARGE == null ? 0 : _LARGE.hashCode());
        hash = hash * 31 + (_BASIC == null ? 0 : _BASIC.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_PdseVersionValue == null ? 0 : _PdseVersionValue.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // If preVisit returns false the node is skipped, with neither enter nor postVisit called.
        // Otherwise the visitor is cast to this package's Visitor, so any other IAstVisitor throws
        // ClassCastException.
        if (! v.preVisit(this)) return;
        this.enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // visit decides whether the present children are walked in declared order; endVisit is
        // called in both cases.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_LIBRARY != null) _LIBRARY.accept(v);
            if (_HFS != null) _HFS.accept(v);
            if (_PDS != null) _PDS.accept(v);
            if (_PIPE != null) _PIPE.accept(v);
            if (_EXTREQ != null) _EXTREQ.accept(v);
            if (_EXTPREF != null) _EXTPREF.accept(v);
            if (_LARGE != null) _LARGE.accept(v);
            if (_BASIC != null) _BASIC.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_PdseVersionValue != null) _PdseVersionValue.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }

}
