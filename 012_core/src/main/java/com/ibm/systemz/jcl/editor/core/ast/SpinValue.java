/*
 * Represents one parsed spin value as a tree node with ten optional slots, some holding keyword
 * and punctuation tokens and others holding string, integer and multiplier literals. Which slots
 * are filled depends on what the parser matched; the node keeps every slot and tolerates null in
 * each. The constructor links every non-null child back to this node and then calls initialize().
 * The child list, equality, hashing and traversal all use the same slot order, from the UNALLOC
 * token to the CMNDONLY token. Adding or reordering a slot means changing each of these methods to
 * match.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SpinValue extends ASTNode implements ISpinValue
{
    /**
     * The token slots hold the literal punctuation and keywords, so a traversal can reach them
     * like any other child.
     */
    private ASTNodeToken _UNALLOC;
    private ASTNodeToken _NO;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _COMMA;
    private StringLiteral _StringLiteral;
    private ASTNodeToken _RIGHTPAREN;
    private IntegerLiteral _IntegerLiteral;
    private ASTNodeToken _INTEGER_MULTIPLIER_LITERAL;
    private ASTNodeToken _NOCMND;
    private ASTNodeToken _CMNDONLY;

    public ASTNodeToken getUNALLOC()
    {
        return _UNALLOC;
    }

    public ASTNodeToken getNO()
    {
        return _NO;
    }

    public ASTNodeToken getLEFTPAREN()
    {
        return _LEFTPAREN;
    }

    public ASTNodeToken getCOMMA()
    {
        return _COMMA;
    }

    public StringLiteral getStringLiteral()
    {
        return _StringLiteral;
    }

    public ASTNodeToken getRIGHTPAREN()
    {
        return _RIGHTPAREN;
    }

    public IntegerLiteral getIntegerLiteral()
    {
        return _IntegerLiteral;
    }

    public ASTNodeToken getINTEGER_MULTIPLIER_LITERAL()
    {
        return _INTEGER_MULTIPLIER_LITERAL;
    }

    public ASTNodeToken getNOCMND()
    {
        return _NOCMND;
    }

    public ASTNodeToken getCMNDONLY()
    {
        return _CMNDONLY;
    }

    /**
     * Each argument may be null; setParent is called only on the non-null ones, so an absent slot
     * never gains a parent link.
     */
    public SpinValue(IToken leftIToken, IToken rightIToken, ASTNodeToken _UNALLOC, ASTNodeToken _NO, ASTNodeToken _LEFTPAREN, ASTNodeToken _COMMA, StringLiteral _StringLiteral, ASTNodeToken _RIGHTPAREN, IntegerLiteral _IntegerLiteral, ASTNodeToken _INTEGER_MULTIPLIER_LITERAL, ASTNodeToken _NOCMND, ASTNodeToken _CMNDONLY)
    {
        super(leftIToken, rightIToken);

        this._UNALLOC = _UNALLOC;
        if (_UNALLOC != null)
            ((ASTNode) _UNALLOC).setParent(this);
        this._NO = _NO;
        if (_NO != null)
            ((ASTNode) _NO).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null)
            ((ASTNode) _LEFTPAREN).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null)
            ((ASTNode) _COMMA).setParent(this);
        this._StringLiteral = _StringLiteral;
        if (_StringLiteral != null)
            ((ASTNode) _StringLiteral).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null)
            ((ASTNode) _RIGHTPAREN).setParent(this);
        this._IntegerLiteral = _IntegerLiteral;
        if (_IntegerLiteral != null)
            ((ASTNode) _IntegerLiteral).setParent(this);
        this._INTEGER_MULTIPLIER_LITERAL = _INTEGER_MULTIPLIER_LITERAL;
        if (_INTEGER_MULTIPLIER_LITERAL != null)
            ((ASTNode) _INTEGER_MULTIPLIER_LITERAL).setParent(this);
        this._NOCMND = _NOCMND;
        if (_NOCMND != null)
            ((ASTNode) _NOCMND).setParent(this);
        this._CMNDONLY = _CMNDONLY;
        if (_CMNDONLY != null)
            ((ASTNode) _CMNDONLY).setParent(this);
        initialize();
    }

    /**
    * A list of all children of this node, including the null ones.
    */
    public ArrayList getAllChildren()
    {
        // Nulls are kept so positions never shift: index 0 is always the UNALLOC slot, 4 the
        // string literal, 6 the integer literal and 9 the CMNDONLY slot.
        ArrayList list = new ArrayList();
        list.add(_UNALLOC);
        list.add(_NO);
        list.add(_LEFTPAREN);
        list.add(_COMMA);
        list.add(_StringLiteral);
        list.add(_RIGHTPAREN);
        list.add(_IntegerLiteral);
        list.add(_INTEGER_MULTIPLIER_LITERAL);
        list.add(_NOCMND);
        list.add(_CMNDONLY);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof SpinValue))
            return false;
        // Besides identity and type, equality depends on super.equals before any slot is compared.
        if (!super.equals(o))
            return false;
        SpinValue other = (SpinValue) o;
        // Each slot matches only if both are null or both are equal. For example, a node with the
        // NO token and another without it are unequal even if every other slot agrees.
        if (_UNALLOC == null)
        {
            if (other._UNALLOC != null)
                return false;
        }
        else if (!_UNALLOC.equals(other._UNALLOC))
            return false;
        if (_NO == null)
        {
            if (other._NO != null)
                return false;
        }
        else if (!_NO.equals(other._NO))
            return false;
        if (_LEFTPAREN == null)
        {
            if (other._LEFTPAREN != null)
                return false;
        }
        else if (!_LEFTPAREN.equals(other._LEFTPAREN))
            return false;
        if (_COMMA == null)
        {
            if (other._COMMA != null)
                return false;
        }
        else if (!_COMMA.equals(other._COMMA))
            return false;
        if (_StringLiteral == null)
        {
            if (other._StringLiteral != null)
                return false;
        }
        else if (!_StringLiteral.equals(other._StringLiteral))
            return false;
        if (_RIGHTPAREN == null)
        {
            if (other._RIGHTPAREN != null)
                return false;
        }
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
            return false;
        if (_IntegerLiteral == null)
        {
            if (other._IntegerLiteral != null)
                return false;
        }
        else if (!_IntegerLiteral.equals(other._IntegerLiteral))
            return false;
        if (_INTEGER_MULTIPLIER_LITERAL == null)
        {
            if (other._INTEGER_MULTIPLIER_LITERAL != null)
                return false;
        }
        else if (!_INTEGER_MULTIPLIER_LITERAL.equals(other._INTEGER_MULTIPLIER_LITERAL))
            return false;
        if (_NOCMND == null)
        {
            if (other._NOCMND != null)
                return false;
        }
        else if (!_NOCMND.equals(other._NOCMND))
            return false;
        if (_CMNDONLY == null)
        {
            if (other._CMNDONLY != null)
                return false;
        }
        else if (!_CMNDONLY.equals(other._CMNDONLY))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Folds the ten slots left to right with multiplier 31, counting null as 0. With base hash
        // h and only the CMNDONLY slot set, with hash 7, the result is h*31^10 + 7, wrapped to
        // int; an earlier slot is multiplied by one more power of 31 for each slot that follows
        // it.
        int hash = super.hashCode();
        hash = hash * 31 + (_UNALLOC == null ? 0 : _UNALLOC.hashCode());
        hash = hash * 31 + (_NO == null ? 0 : _NO.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_StringLiteral == null ? 0 : _StringLiteral.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_IntegerLiteral == null ? 0 : _IntegerLiteral.hashCode());
        hash = hash * 31 + (_INTEGER_MULTIPLIER_LITERAL == null ? 0 : _INTEGER_MULTIPLIER_LITERAL.hashCode());
        hash = hash * 31 + (_NOCMND == null ? 0 : _NOCMND.hashCode());
        hash = hash * 31 + (_CMNDONLY == null ? 0 : _CMNDONLY.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips this node and its postVisit; the cast throws ClassCastException
        // if v is not a Visitor.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // When visit returns false, no child is entered, but endVisit still runs; otherwise
        // non-null children are visited in slot order.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_UNALLOC != null)
                _UNALLOC.accept(v);
            if (_NO != null)
                _NO.accept(v);
            if (_LEFTPAREN != null)
                _LEFTPAREN.accept(v);
            if (_COMMA != null)
                _COMMA.accept(v);
            if (_StringLiteral != null)
                _StringLiteral.accept(v);
            if (_RIGHTPAREN != null)
                _RIGHTPAREN.accept(v);
            if (_IntegerLiteral != null)
                _IntegerLiteral.accept(v);
            if (_INTEGER_MULTIPLIER_LITERAL != null)
                _INTEGER_MULTIPLIER_LITERAL.accept(v);
            if (_NOCMND != null)
                _NOCMND.accept(v);
            if (_CMNDONLY != null)
                _CMNDONLY.accept(v);
        }
        v.endVisit(this);
    }
}
