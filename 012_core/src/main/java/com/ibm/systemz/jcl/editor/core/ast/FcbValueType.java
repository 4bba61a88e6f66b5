/*
 * Holds one parsed value as a tree node: a required name child plus up to five optional tokens,
 * each linked back to this node as its parent. getAllChildren lists the children in a fixed order,
 * equals and hashCode compare them slot by slot, and accept with enter walks a visitor through the
 * node and then its children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class FcbValueType extends ASTNode implements IFcbValueType {
    /**
     * Required: the constructor, equals, hashCode and enter all dereference it without a null
     * check, so a null name fails with NullPointerException.
     */
    private IFcbname _Fcbname;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _RIGHTPAREN;
    private ASTNodeToken _COMMA;
    private ASTNodeToken _ALIGN;
    private ASTNodeToken _VERIFY;

    public IFcbname getFcbname() {
        return _Fcbname;
    }

    public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    public ASTNodeToken getCOMMA() {
        return _COMMA;
    }

    public ASTNodeToken getALIGN() {
        return _ALIGN;
    }

    public ASTNodeToken getVERIFY() {
        return _VERIFY;
    }

    public FcbValueType(IToken leftIToken, IToken rightIToken,
            IFcbname _Fcbname, ASTNodeToken _LEFTPAREN,
            ASTNodeToken _RIGHTPAREN, ASTNodeToken _COMMA,
            ASTNodeToken _ALIGN, ASTNodeToken _VERIFY) {
        super(leftIToken, rightIToken);

        // Unlike the optional tokens below, the name gets its parent link unconditionally.
        this._Fcbname = _Fcbname;
        ((ASTNode) _Fcbname).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) {
            ((ASTNode) _LEFTPAREN).setParent(this);
        }
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) {
            ((ASTNode) _RIGHTPAREN).setParent(this);
        }
        this._COMMA = _COMMA;
        if (_COMMA != null) {
            ((ASTNode) _COMMA).setParent(this);
        }
        this._ALIGN = _ALIGN;
        if (_ALIGN != null) {
            ((ASTNode) _ALIGN).setParent(this);
        }
        this._VERIFY = _VERIFY;
        if (_VERIFY != null) {
            ((ASTNode) _VERIFY).setParent(this);
        }

        // initialize() runs last, so it sees every child field already assigned.
        initialize();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public java.util.ArrayList getAllChildren() {
        // The list always has six entries in field order, with null in the slot of each absent
        // token, so callers must skip nulls themselves.
        ArrayList list = new ArrayList();
        list.add(_Fcbname);
        list.add(_LEFTPAREN);
        list.add(_RIGHTPAREN);
        list.add(_COMMA);
        list.add(_ALIGN);
        list.add(_VERIFY);
        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FcbValueType)) {
            return false;
        }
        if (!(super.equals(o))) {
            return false;
        }
        FcbValueType other = (FcbValueType) o;
        if (!(_Fcbname.equals(other._Fcbname))) {
            return false;
        }
        // Each optional token is compared null-safely: two nodes match only if both lack it or
        // both hold equal tokens.
        if (_LEFTPAREN == null) {
            if (other._LEFTPAREN != null) {
                return false;
            }
        } else {
            if (!_LEFTPAREN.equals(other._LEFTPAREN)) {
                return false;
            }
        }
        if (_RIGHTPAREN == null) {
            if (other._RIGHTPAREN != null) {
                return false;
            }
        } else {
            if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) {
                return false;
            }
        }
        if (_COMMA == null) {
            if (other._COMMA != null) {
                return false;
            }
        } else {
            if (!_COMMA.equals(other._COMMA)) {
                return false;
            }
        }
        if (_ALIGN == null) {
            if (other._ALIGN != null) {
                return false;
            }
        } else {
            if (!_ALIGN.equals(other._ALIGN)) {
                return false;
            }
        }
        if (_VERIFY == null) {
            if (other._VERIFY != null) {
                return false;
            }
        } else {
            if (!_VERIFY.equals(other._VERIFY)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // An absent token adds 0 but still shifts the total by a factor of 31, so slot matters: a
        // token with hash a in the ALIGN slot adds a*31, while the same token in the VERIFY slot
        // adds just a.
        hash = hash * 31 + _Fcbname.hashCode();
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_ALIGN == null ? 0 : _ALIGN.hashCode());
        hash = hash * 31 + (_VERIFY == null ? 0 : _VERIFY.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // When preVisit returns false the node is skipped entirely: no visit, endVisit or
        // postVisit for it or its children.
        if (!v.preVisit(this))
            return;
        // The cast requires the visitor to be a Visitor; any other IAstVisitor throws
        // ClassCastException here.
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // visit decides only whether the children are walked, name first and then each present
        // token in field order; endVisit runs either way, so a visitor's begin and end calls stay
        // paired.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _Fcbname.accept(v);
            if (_LEFTPAREN != null)
                _LEFTPAREN.accept(v);
            if (_RIGHTPAREN != null)
                _RIGHTPAREN.accept(v);
            if (_COMMA != null)
                _COMMA.accept(v);
            if (_ALIGN != null)
                _ALIGN.accept(v);
            if (_VERIFY != null)
                _VERIFY.accept(v);
        }
        v.endVisit(this);
    }
}
