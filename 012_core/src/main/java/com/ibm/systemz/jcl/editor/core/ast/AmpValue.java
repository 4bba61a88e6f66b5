/*
 * Represents an AMP value as a syntax-tree node with six optional children: a simple sub-parameter
 * node, a left-parenthesis token, a string literal, a right-parenthesis token, a comma token and a
 * sub-parameter string list. Any child may be null, and every member checks each child before
 * touching it. Child listing, equality, hashing and visitor traversal all walk the six fields in
 * the same declared order, so a child keeps one position across all of them.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AmpValue extends ASTNode implements IAmpValue
{
    private AmpSimpleSubParm _AmpSimpleSubParm;
    private ASTNodeToken _LEFTPAREN;
    private StringLiteral _StringLiteral;
    private ASTNodeToken _RIGHTPAREN;
    private ASTNodeToken _COMMA;
    private AmpSubParmStringList _AmpSubParmStringList;

    public AmpSimpleSubParm getAmpSimpleSubParm() { return _AmpSimpleSubParm; }
    public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }
    public StringLiteral getStringLiteral() { return _StringLiteral; }
    public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN; }
    public ASTNodeToken getCOMMA() { return _COMMA; }
    public AmpSubParmStringList getAmpSubParmStringList() { return _AmpSubParmStringList; }

    public AmpValue(IToken leftIToken, IToken rightIToken,
                    AmpSimpleSubParm _AmpSimpleSubParm,
                    ASTNodeToken _LEFTPAREN,
                    StringLiteral _StringLiteral,
                    ASTNodeToken _RIGHTPAREN,
                    ASTNodeToken _COMMA,
                    AmpSubParmStringList _AmpSubParmStringList) {
        // Each of the six children may be null and gets this node as its parent only when present.
        // The constructor does not check which combination it receives.
        super(leftIToken, rightIToken);

        this._AmpSimpleSubParm = _AmpSimpleSubParm;
        if (_AmpSimpleSubParm != null)
            ((ASTNode) _AmpSimpleSubParm).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null)
            ((ASTNode) _LEFTPAREN).setParent(this);
        this._StringLiteral = _StringLiteral;
        if (_StringLiteral != null)
            ((ASTNode) _StringLiteral).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null)
            ((ASTNode) _RIGHTPAREN).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null)
            ((ASTNode) _COMMA).setParent(this);
        this._AmpSubParmStringList = _AmpSubParmStringList;
        if (_AmpSubParmStringList != null)
            ((ASTNode) _AmpSubParmStringList).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren() {
        // The list always has six entries in field order, with null where a child is absent, so
        // callers can read a child by its position.
        ArrayList list = new ArrayList();
        list.add(_AmpSimpleSubParm);
        list.add(_LEFTPAREN);
        list.add(_StringLiteral);
        list.add(_RIGHTPAREN);
        list.add(_COMMA);
        list.add(_AmpSubParmStringList);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof AmpValue))
            return false;
        if (!super.equals(o))
            return false;
        AmpValue other = (AmpValue) o;
        // The six fields are compared null-safely one after another. Both null counts as a match,
        // and the first mismatch returns false without checking the rest.
        if (_AmpSimpleSubParm == null) {
            if (other._AmpSimpleSubParm != null)
                return false;
        }
        else if (!_AmpSimpleSubParm.equals(other._AmpSimpleSubParm))
            return false;
        if (_LEFTPAREN == null) {
            if (other._LEFTPAREN != null)
                return false;
        }
        else if (!_LEFTPAREN.equals(other._LEFTPAREN))
            return false;
        if (_StringLiteral == null) {
            if (other._StringLiteral != null)
                return false;
        }
        else if (!_StringLiteral.equals(other._StringLiteral))
            return false;
        if (_RIGHTPAREN == null) {
            if (other._RIGHTPAREN != null)
                return false;
        }
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
            return false;
        if (_COMMA == null) {
            if (other._COMMA != null)
                return false;
        }
        else if (!_COMMA.equals(other._COMMA))
            return false;
        if (_AmpSubParmStringList == null) {
            if (other._AmpSubParmStringList != null)
                return false;
        }
        else if (!_AmpSubParmStringList.equals(other._AmpSubParmStringList))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Each absent child adds 0 before the next multiply. Example: with only _AmpSimpleSubParm
        // present (hash s) and super hash h, the result is h*31^6 + s*31^5 = h*887503681 +
        // s*28629151, computed in wrapping int arithmetic.
        hash = hash * 31 + (_AmpSimpleSubParm == null ? 0 : _AmpSimpleSubParm.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_StringLiteral == null ? 0 : _StringLiteral.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_AmpSubParmStringList == null ? 0 : _AmpSubParmStringList.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // When preVisit returns false, nothing further runs, not even postVisit. Otherwise the
        // cast requires v to implement Visitor, or a ClassCastException is thrown.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        // Present children are visited in field order only when visit returns true. endVisit runs
        // regardless, so it is paired with every visit call.
        if (checkChildren) {
            if (_AmpSimpleSubParm != null)
                _AmpSimpleSubParm.accept(v);
            if (_LEFTPAREN != null)
                _LEFTPAREN.accept(v);
            if (_StringLiteral != null)
                _StringLiteral.accept(v);
            if (_RIGHTPAREN != null)
                _RIGHTPAREN.accept(v);
            if (_COMMA != null)
                _COMMA.accept(v);
            if (_AmpSubParmStringList != null)
                _AmpSubParmStringList.accept(v);
        }
        v.endVisit(this);
    }
}
