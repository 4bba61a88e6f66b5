/*
 * Another ISetParameterValue alternative: a symbolic-value string list enclosed by left and right
 * parenthesis tokens, all three required. The constructor parents each child and then calls
 * initialize. getAllChildren, equals, hashCode and enter keep the left-parenthesis, list,
 * right-parenthesis order, and accept wraps enter in preVisit and postVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SetParameterValue2 extends ASTNode implements ISetParameterValue
{
    private ASTNodeToken _LEFTPAREN;
    private SymbolicParameterValueStringList _SymbolicParameterValueStringList;
    private ASTNodeToken _RIGHTPAREN;

    public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    public SymbolicParameterValueStringList getSymbolicParameterValueStringList() {
        return _SymbolicParameterValueStringList;
    }

    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    public SetParameterValue2(IToken leftIToken, IToken rightIToken,
                              ASTNodeToken _LEFTPAREN,
                              SymbolicParameterValueStringList _SymbolicParameterValueStringList,
                              ASTNodeToken _RIGHTPAREN)
    {
        super(leftIToken, rightIToken);

        // There are no null guards anywhere in this class, so all three arguments must be non-null
        // or the constructor throws NullPointerException.
        this._LEFTPAREN = _LEFTPAREN;
        ((ASTNode) _LEFTPAREN).setParent(this);
        this._SymbolicParameterValueStringList = _SymbolicParameterValueStringList;
        ((ASTNode) _SymbolicParameterValueStringList).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        ((ASTNode) _RIGHTPAREN).setParent(this);
        initialize();
    }
    
    /**
     * Returns a new three-entry list; no entry is null, since a null argument would already have
     * failed in the constructor.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_LEFTPAREN);
        list.add(_SymbolicParameterValueStringList);
        list.add(_RIGHTPAREN);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof SetParameterValue2))
            return false;
        if (!super.equals(o))
            return false;

        SetParameterValue2 other = (SetParameterValue2) o;
        // Stops at the first child that differs, and only after the superclass comparison has
        // passed.
        if (!_LEFTPAREN.equals(other._LEFTPAREN))
            return false;
        if (!_SymbolicParameterValueStringList.equals(other._SymbolicParameterValueStringList))
            return false;
        if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
            return false;

        return true;
    }

    public int hashCode()
    {
        // The result is super*31^3 + left*31^2 + list*31 + right, wrapping on int overflow.
        int hash = super.hashCode();
        hash = hash * 31 + _LEFTPAREN.hashCode();
        hash = hash * 31 + _SymbolicParameterValueStringList.hashCode();
        hash = hash * 31 + _RIGHTPAREN.hashCode();

        return hash;
    }

    public void accept(IAstVisitor v) {
	    if (!v.preVisit(this)) return;
	    enter((Visitor) v);
	    v.postVisit(this);
    }
    
    public void enter(Visitor v) {
        // When visit returns false the parentheses and list are skipped, yet endVisit still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _LEFTPAREN.accept(v);
            _SymbolicParameterValueStringList.accept(v);
            _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
}
