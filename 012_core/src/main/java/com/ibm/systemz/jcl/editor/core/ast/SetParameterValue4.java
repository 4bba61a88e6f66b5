/*
 * Represents a set-parameter value written as a left-paren token, a
 * SymbolicParameterValueStringList and a right-paren token, with all three required. The
 * constructor parents each child to this node, and equals, hashCode, getAllChildren and enter all
 * handle the children in that source order. Visiting goes accept, then enter, then visit on each
 * child, and ends with endVisit and postVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SetParameterValue4 extends ASTNode implements ISetParameterValue
{
    private ASTNodeToken _LEFTPAREN;
    private SymbolicParameterValueStringList _SymbolicParameterValueStringList;
    private ASTNodeToken _RIGHTPAREN;

    public ASTNodeToken getLEFTPAREN()
    {
        return _LEFTPAREN;
    }

    public SymbolicParameterValueStringList getSymbolicParameterValueStringList()
    {
        return _SymbolicParameterValueStringList;
    }

    public ASTNodeToken getRIGHTPAREN()
    {
        return _RIGHTPAREN;
    }

    public SetParameterValue4(IToken leftIToken, IToken rightIToken,
                              ASTNodeToken _LEFTPAREN,
                              SymbolicParameterValueStringList _SymbolicParameterValueStringList,
                              ASTNodeToken _RIGHTPAREN)
    {
        super(leftIToken, rightIToken);
        // Every child is cast and given its parent with no null check, so each argument must be
        // non-null or NullPointerException is thrown; equals, hashCode and enter rely on this.
        this._LEFTPAREN = _LEFTPAREN;
        ((ASTNode) _LEFTPAREN).setParent(this);
        this._SymbolicParameterValueStringList = _SymbolicParameterValueStringList;
        ((ASTNode) _SymbolicParameterValueStringList).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        ((ASTNode) _RIGHTPAREN).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        // The order matches the source text: open paren, contents, close paren.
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
        if (!(o instanceof SetParameterValue4))
            return false;
        // Inherited state is compared first, and after that each child in order, stopping at the
        // first mismatch.
        if (!super.equals(o))
            return false;
        SetParameterValue4 other = (SetParameterValue4) o;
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
        int hash = super.hashCode();
        // For example a super hash of 1 and child hashes of 2, 3 and 4 give ((1*31+2)*31+3)*31+4 =
        // 32798.
        hash = hash * 31 + _LEFTPAREN.hashCode();
        hash = hash * 31 + _SymbolicParameterValueStringList.hashCode();
        hash = hash * 31 + _RIGHTPAREN.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // Returning false from preVisit prunes this node and everything under it, and postVisit
        // does not run either.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // A false result from visit skips the three children but still reaches endVisit.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _LEFTPAREN.accept(v);
            _SymbolicParameterValueStringList.accept(v);
            _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
}
