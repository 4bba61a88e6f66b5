/*
 * Represents an integer literal with an optional plus token before it and an optional minus token
 * after it, in the order the fields are visited. The constructor parents the literal and any sign
 * token that is present to this node. equals and hashCode treat each sign as nullable on its own
 * and the literal as required, and enter visits whatever is present, from left to right.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SignedIntegerLiteral extends ASTNode implements ISignedIntegerLiteral
{
    private ASTNodeToken _PLUS;
    /**
     * The only required child: it is dereferenced in the constructor, equals, hashCode and enter
     * with no null check.
     */
    private IntegerLiteral _IntegerLiteral;
    private ASTNodeToken _MINUS;

    public ASTNodeToken getPLUS()
    {
        return _PLUS;
    }

    public IntegerLiteral getIntegerLiteral()
    {
        return _IntegerLiteral;
    }

    public ASTNodeToken getMINUS()
    {
        return _MINUS;
    }

    public SignedIntegerLiteral(IToken leftIToken, IToken rightIToken,
                                ASTNodeToken _PLUS,
                                IntegerLiteral _IntegerLiteral,
                                ASTNodeToken _MINUS)
    {
        super(leftIToken, rightIToken);
        this._PLUS = _PLUS;
        // Each sign token is checked on its own, so either, both or neither may be null.
        if (_PLUS != null) ((ASTNode) _PLUS).setParent(this);
        this._IntegerLiteral = _IntegerLiteral;
        ((ASTNode) _IntegerLiteral).setParent(this);
        this._MINUS = _MINUS;
        if (_MINUS != null) ((ASTNode) _MINUS).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        // Absent signs stay in the list as null, keeping the slots at plus, literal, minus.
        list.add(_PLUS);
        list.add(_IntegerLiteral);
        list.add(_MINUS);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof SignedIntegerLiteral))
            return false;
        if (!super.equals(o))
            return false;
        SignedIntegerLiteral other = (SignedIntegerLiteral) o;
        // Each optional sign is compared null-safely: absent matches absent, and absent never
        // matches present.
        if (_PLUS == null)
        {
            if (other._PLUS != null)
                return false;
        }
        else if (!_PLUS.equals(other._PLUS))
            return false;
        if (!_IntegerLiteral.equals(other._IntegerLiteral))
            return false;
        if (_MINUS == null)
        {
            if (other._MINUS != null)
                return false;
        }
        else if (!_MINUS.equals(other._MINUS))
            return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Absent signs add 0; for example a super hash of 1, no plus, a literal hash of 5 and no
        // minus give ((1*31+0)*31+5)*31+0 = 29946.
        hash = hash * 31 + (_PLUS == null ? 0 : _PLUS.hashCode());
        hash = hash * 31 + _IntegerLiteral.hashCode();
        hash = hash * 31 + (_MINUS == null ? 0 : _MINUS.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips this node and its children, and postVisit is not called.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // Only the sign tokens that are present are visited, so a visitor sees the literal
            // alone when neither sign was parsed.
            if (_PLUS != null)
                _PLUS.accept(v);
            _IntegerLiteral.accept(v);
            if (_MINUS != null)
                _MINUS.accept(v);
        }
        v.endVisit(this);
    }
}
