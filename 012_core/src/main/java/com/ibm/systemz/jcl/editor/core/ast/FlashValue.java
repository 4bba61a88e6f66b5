/*
 * Holds one parsed value as a tree node whose seven children are all optional: a name, three
 * punctuation tokens, an integer literal and two keyword tokens. Every step checks each child for
 * null: the constructor links only present children to this node, equals compares them
 * null-safely, hashCode counts an absent child as 0, and enter walks only the present ones.
 * getAllChildren is the exception and returns null entries for absent children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class FlashValue extends ASTNode implements IFlashValue {
    /**
     * May be null; no member of this class assumes it is present.
     */
    private IOverlayname _Overlayname;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _RIGHTPAREN;
    private ASTNodeToken _COMMA;
    /**
     * Typed as IntegerLiteral rather than ASTNodeToken, so callers get the literal's own type from
     * getIntegerLiteral without a cast.
     */
    private IntegerLiteral _IntegerLiteral;
    private ASTNodeToken _NONE;
    private ASTNodeToken _STD;

    public IOverlayname getOverlayname() {
        return _Overlayname;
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

    public IntegerLiteral getIntegerLiteral() {
        return _IntegerLiteral;
    }

    public ASTNodeToken getNONE() {
        return _NONE;
    }

    public ASTNodeToken getSTD() {
        return _STD;
    }

    public FlashValue(IToken leftIToken, IToken rightIToken,
            IOverlayname _Overlayname, ASTNodeToken _LEFTPAREN,
            ASTNodeToken _RIGHTPAREN, ASTNodeToken _COMMA,
            IntegerLiteral _IntegerLiteral, ASTNodeToken _NONE,
            ASTNodeToken _STD) {
        // The two tokens bounding the node go to the superclass; the children only receive their
        // parent link below.
        super(leftIToken, rightIToken);

        this._Overlayname = _Overlayname;
        if (_Overlayname != null) {
            ((ASTNode) _Overlayname).setParent(this);
        }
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
        this._IntegerLiteral = _IntegerLiteral;
        if (_IntegerLiteral != null) {
            ((ASTNode) _IntegerLiteral).setParent(this);
        }
        this._NONE = _NONE;
        if (_NONE != null) {
            ((ASTNode) _NONE).setParent(this);
        }
        this._STD = _STD;
        if (_STD != null) {
            ((ASTNode) _STD).setParent(this);
        }

        // initialize() is called after all seven fields are set, so it never sees a partly built
        // node.
        initialize();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public java.util.ArrayList getAllChildren() {
        // Always seven entries in field order; an absent child leaves null in its slot rather than
        // shortening the list, so an index keeps meaning the same child.
        ArrayList list = new ArrayList();
        list.add(_Overlayname);
        list.add(_LEFTPAREN);
        list.add(_RIGHTPAREN);
        list.add(_COMMA);
        list.add(_IntegerLiteral);
        list.add(_NONE);
        list.add(_STD);
        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FlashValue)) {
            return false;
        }
        if (!(super.equals(o))) {
            return false;
        }
        // Beyond the superclass check, each of the seven slots must agree: both null, or both
        // non-null and equal.
        FlashValue other = (FlashValue) o;
        if (_Overlayname == null) {
            if (other._Overlayname != null) {
                return false;
            }
        } else {
            if (!_Overlayname.equals(other._Overlayname)) {
                return false;
            }
        }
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
        if (_IntegerLiteral == null) {
            if (other._IntegerLiteral != null) {
                return false;
            }
        } else {
            if (!_IntegerLiteral.equals(other._IntegerLiteral)) {
                return false;
            }
        }
        if (_NONE == null) {
            if (other._NONE != null) {
                return false;
            }
        } else {
            if (!_NONE.equals(other._NONE)) {
                return false;
            }
        }
        if (_STD == null) {
            if (other._STD != null) {
                return false;
            }
        } else {
            if (!_STD.equals(other._STD)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Absent children add 0 but still multiply by 31, so a child's slot shapes the hash: a
        // node holding only a NONE token with hash n adds n*31, while the same token in the STD
        // slot adds just n. Two all-absent nodes hash to super.hashCode() times 31 to the seventh
        // power, which wraps around in int arithmetic.
        int hash = super.hashCode();
        hash = hash * 31 + (_Overlayname == null ? 0 : _Overlayname.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31
                + (_IntegerLiteral == null ? 0 : _IntegerLiteral.hashCode());
        hash = hash * 31 + (_NONE == null ? 0 : _NONE.hashCode());
        hash = hash * 31 + (_STD == null ? 0 : _STD.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // Returning false from preVisit suppresses visit, the child walk, endVisit and postVisit
        // for this node.
        if (!v.preVisit(this))
            return;
        // Requires the visitor to be a Visitor; any other IAstVisitor makes the cast throw
        // ClassCastException.
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // visit's return value gates only the child walk; endVisit below always follows visit, so
        // a visitor's paired handling stays balanced.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            // Children are visited in field order, and each null child is skipped.
            if (_Overlayname != null)
                _Overlayname.accept(v);
            if (_LEFTPAREN != null)
                _LEFTPAREN.accept(v);
            if (_RIGHTPAREN != null)
                _RIGHTPAREN.accept(v);
            if (_COMMA != null)
                _COMMA.accept(v);
            if (_IntegerLiteral != null)
                _IntegerLiteral.accept(v);
            if (_NONE != null)
                _NONE.accept(v);
            if (_STD != null)
                _STD.accept(v);
        }
        v.endVisit(this);
    }
}
