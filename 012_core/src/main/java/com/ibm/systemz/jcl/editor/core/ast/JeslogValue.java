/*
 * Models a JESLOG value built from up to seven optional parts: three keyword tokens, a left
 * parenthesis, a comma, a spin time value and a right parenthesis. Any part may be null, and every
 * method checks each one before use, so which combination is present is decided entirely by
 * whoever builds the node. The constructor parents each present part to this node. Equals,
 * hashCode, getAllChildren and the visitor walk all take the parts in the same fixed order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JeslogValue extends ASTNode implements IJeslogValue {
    private ASTNodeToken _SPIN;
    private ASTNodeToken _NOSPIN;
    private ASTNodeToken _SUPPRESS;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _COMMA;
    private ISpinTimeValue _SpinTimeValue;
    private ASTNodeToken _RIGHTPAREN;

    public ASTNodeToken getSPIN() {
        return _SPIN;
    }

    public ASTNodeToken getNOSPIN() {
        return _NOSPIN;
    }

    public ASTNodeToken getSUPPRESS() {
        return _SUPPRESS;
    }

    public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    public ASTNodeToken getCOMMA() {
        return _COMMA;
    }

    public ISpinTimeValue getSpinTimeValue() {
        return _SpinTimeValue;
    }

    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    public JeslogValue(IToken leftIToken, IToken rightIToken,
                       ASTNodeToken _SPIN,
                       ASTNodeToken _NOSPIN,
                       ASTNodeToken _SUPPRESS,
                       ASTNodeToken _LEFTPAREN,
                       ASTNodeToken _COMMA,
                       ISpinTimeValue _SpinTimeValue,
                       ASTNodeToken _RIGHTPAREN) {
        // Each part is null-checked before setParent, so this constructor accepts any mix of
        // absent parts, including all seven.
        super(leftIToken, rightIToken);

        this._SPIN = _SPIN;
        if (_SPIN != null) ((ASTNode) _SPIN).setParent(this);
        this._NOSPIN = _NOSPIN;
        if (_NOSPIN != null) ((ASTNode) _NOSPIN).setParent(this);
        this._SUPPRESS = _SUPPRESS;
        if (_SUPPRESS != null) ((ASTNode) _SUPPRESS).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._SpinTimeValue = _SpinTimeValue;
        if (_SpinTimeValue != null) ((ASTNode) _SpinTimeValue).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        // initialize runs only after every field is assigned and parented.
        initialize();
    }

    @SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
        // Absent parts are added as null, so the list always has seven entries and a caller can
        // read a part by its position; for example, index 5 is always the spin time slot.
        ArrayList list = new ArrayList();
        list.add(_SPIN);
        list.add(_NOSPIN);
        list.add(_SUPPRESS);
        list.add(_LEFTPAREN);
        list.add(_COMMA);
        list.add(_SpinTimeValue);
        list.add(_RIGHTPAREN);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof JeslogValue))
            return false;
        if (!super.equals(o))
            return false;
        JeslogValue other = (JeslogValue) o;
        // Each part follows the same rule: null matches only null, otherwise the part's own equals
        // decides. The first mismatch returns false at once.
        if (_SPIN == null) {
			if (other._SPIN != null) {
				return false;
			}
		} else if (!_SPIN.equals(other._SPIN)) {
			return false;
		}
        if (_NOSPIN == null) {
			if (other._NOSPIN != null) {
				return false;
			}
		} else if (!_NOSPIN.equals(other._NOSPIN)) {
			return false;
		}
        if (_SUPPRESS == null) {
			if (other._SUPPRESS != null) {
				return false;
			}
		} else if (!_SUPPRESS.equals(other._SUPPRESS)) {
			return false;
		}
        if (_LEFTPAREN == null) {
			if (other._LEFTPAREN != null) {
				return false;
			}
		} else if (!_LEFTPAREN.equals(other._LEFTPAREN)) {
			return false;
		}
        if (_COMMA == null) {
			if (other._COMMA != null) {
				return false;
			}
		} else if (!_COMMA.equals(other._COMMA)) {
			return false;
		}
        if (_SpinTimeValue == null) {
			if (other._SpinTimeValue != null) {
				return false;
			}
		} else if (!_SpinTimeValue.equals(other._SpinTimeValue)) {
			return false;
		}
        if (_RIGHTPAREN == null) {
			if (other._RIGHTPAREN != null) {
				return false;
			}
		} else if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) {
			return false;
		}
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Absent parts add 0. With base hash h and only the spin keyword present with hash s, the
        // result is h*31^7 + s*31^6, computed in int arithmetic that wraps on overflow.
        hash = hash * 31 + (_SPIN == null ? 0 : _SPIN.hashCode());
        hash = hash * 31 + (_NOSPIN == null ? 0 : _NOSPIN.hashCode());
        hash = hash * 31 + (_SUPPRESS == null ? 0 : _SUPPRESS.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_SpinTimeValue == null ? 0 : _SpinTimeValue.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // If preVisit returns false, nothing else runs for this node, not even postVisit.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // Present parts are visited in the stored order; endVisit runs whether or not children
        // were walked.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_SPIN != null) _SPIN.accept(v);
            if (_NOSPIN != null) _NOSPIN.accept(v);
            if (_SUPPRESS != null) _SUPPRESS.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_SpinTimeValue != null) _SpinTimeValue.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
}
