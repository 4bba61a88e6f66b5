/*
 * Holds one parsed node made of a required charset-code value and up to seven optional tokens: two
 * parentheses, three commas and the FOLD and VERIFY keywords. The constructor stores the children
 * and sets this node as their parent. getAllChildren, equals, hashCode and enter all handle the
 * children in the same fixed order. A new child therefore has to be added to each of them in the
 * same position.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class UcsValue extends ASTNode implements IUcsValue
{
    /**
     * Required child: the constructor casts it and calls setParent without a null check, and
     * equals, hashCode and enter dereference it directly, so a null charset code throws
     * NullPointerException at construction.
     */
    private IJclAlphanumericValue _CharsetCode;
    /**
     * This and each token field below may be null when that part is absent; every later use checks
     * for null first.
     */
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _RIGHTPAREN;
    private ASTNodeToken _COMMA;
    private ASTNodeToken _FOLD;
    private ASTNodeToken _COMMA4;
    private ASTNodeToken _VERIFY;
    private ASTNodeToken _COMMA5;

    public IJclAlphanumericValue getCharsetCode() {
        return _CharsetCode;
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

    public ASTNodeToken getFOLD() {
        return _FOLD;
    }

    public ASTNodeToken getCOMMA4() {
        return _COMMA4;
    }

    public ASTNodeToken getVERIFY() {
        return _VERIFY;
    }

    public ASTNodeToken getCOMMA5() {
        return _COMMA5;
    }

    public UcsValue(IToken leftIToken, IToken rightIToken,
                      IJclAlphanumericValue _CharsetCode,
                      ASTNodeToken _LEFTPAREN,
                      ASTNodeToken _RIGHTPAREN,
                      ASTNodeToken _COMMA,
                      ASTNodeToken _FOLD,
                      ASTNodeToken _COMMA4,
                      ASTNodeToken _VERIFY,
                      ASTNodeToken _COMMA5)
    {
        super(leftIToken, rightIToken);

        // Optional children are skipped when null because casting null succeeds but calling
        // setParent on it would throw.
        this._CharsetCode = _CharsetCode;
        ((ASTNode) _CharsetCode).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._FOLD = _FOLD;
        if (_FOLD != null) ((ASTNode) _FOLD).setParent(this);
        this._COMMA4 = _COMMA4;
        if (_COMMA4 != null) ((ASTNode) _COMMA4).setParent(this);
        this._VERIFY = _VERIFY;
        if (_VERIFY != null) ((ASTNode) _VERIFY).setParent(this);
        this._COMMA5 = _COMMA5;
        if (_COMMA5 != null) ((ASTNode) _COMMA5).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // Returns all eight slots in declaration order with nulls kept, so a child's index does
        // not shift when optional tokens are missing; callers must expect null entries.
        ArrayList list = new ArrayList();
        list.add(_CharsetCode);
        list.add(_LEFTPAREN);
        list.add(_RIGHTPAREN);
        list.add(_COMMA);
        list.add(_FOLD);
        list.add(_COMMA4);
        list.add(_VERIFY);
        list.add(_COMMA5);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof UcsValue)) return false;
        if (! super.equals(o)) return false;
        UcsValue other = (UcsValue) o;
        if (! _CharsetCode.equals(other._CharsetCode)) return false;
        // Two absent tokens count as equal, while one present and one absent make the nodes
        // differ; super.equals must also hold.
        if (_LEFTPAREN == null)
        {
            if (other._LEFTPAREN != null) return false;
        }
        else if (! _LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_RIGHTPAREN == null)
        {
            if (other._RIGHTPAREN != null) return false;
        }
        else if (! _RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        if (_COMMA == null)
        {
            if (other._COMMA != null) return false;
        }
        else if (! _COMMA.equals(other._COMMA)) return false;
        if (_FOLD == null)
        {
            if (other._FOLD != null) return false;
        }
        else if (! _FOLD.equals(other._FOLD)) return false;
        if (_COMMA4 == null)
        {
            if (other._COMMA4 != null) return false;
        }
        else if (! _COMMA4.equals(other._COMMA4)) return false;
        if (_VERIFY == null)
        {
            if (other._VERIFY != null) return false;
        }
        else if (! _VERIFY.equals(other._VERIFY)) return false;
        if (_COMMA5 == null)
        {
            if (other._COMMA5 != null) return false;
        }
        else if (! _COMMA5.equals(other._COMMA5)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Each child is folded in with multiplier 31 in field order, and an absent token adds 0;
        // with only the charset code present the result is super*31^8 + code*31^7, wrapping on int
        // overflow.
        hash = hash * 31 + _CharsetCode.hashCode();
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_FOLD == null ? 0 : _FOLD.hashCode());
        hash = hash * 31 + (_COMMA4 == null ? 0 : _COMMA4.hashCode());
        hash = hash * 31 + (_VERIFY == null ? 0 : _VERIFY.hashCode());
        hash = hash * 31 + (_COMMA5 == null ? 0 : _COMMA5.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // v must be a Visitor or the cast throws ClassCastException; a false preVisit skips this
        // node entirely, so neither enter, endVisit nor postVisit runs.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // A false visit skips the children but endVisit still runs; the children are visited in
        // the same order getAllChildren lists them.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _CharsetCode.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_FOLD != null) _FOLD.accept(v);
            if (_COMMA4 != null) _COMMA4.accept(v);
            if (_VERIFY != null) _VERIFY.accept(v);
            if (_COMMA5 != null) _COMMA5.accept(v);
        }
        v.endVisit(this);
    }

}
