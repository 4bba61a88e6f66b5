/*
 * Represents a condition wrapped in a left-paren token and a right-paren token, all three
 * required. The constructor parents each child to this node. equals, hashCode, getAllChildren and
 * enter all handle the children in source order: open paren, condition, close paren.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SimpleCondition extends ASTNode implements ISimpleCondition
{
    private ASTNodeToken _LEFTPAREN;
    private ICondition _Condition;
    private ASTNodeToken _RIGHTPAREN;

    public ASTNodeToken getLEFTPAREN()
    {
        return _LEFTPAREN;
    }

    public ICondition getCondition()
    {
        return _Condition;
    }

    public ASTNodeToken getRIGHTPAREN()
    {
        return _RIGHTPAREN;
    }

    public SimpleCondition(IToken leftIToken, IToken rightIToken,
                           ASTNodeToken _LEFTPAREN,
                           ICondition _Condition,
                           ASTNodeToken _RIGHTPAREN)
    {
        super(leftIToken, rightIToken);
        this._LEFTPAREN = _LEFTPAREN;
        ((ASTNode) _LEFTPAREN).setParent(this);
        this._Condition = _Condition;
        ((ASTNode) _Condition).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        ((ASTNode) _RIGHTPAREN).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        // No slot here is optional, so a node built by the constructor yields three non-null
        // entries.
        list.add(_LEFTPAREN);
        list.add(_Condition);
        list.add(_RIGHTPAREN);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof SimpleCondition))
            return false;
        // Inherited state is compared first, and then each child in order, stopping at the first
        // mismatch.
        if (!super.equals(o))
            return false;
        SimpleCondition other = (SimpleCondition) o;
        if (!_LEFTPAREN.equals(other._LEFTPAREN))
            return false;
        if (!_Condition.equals(other._Condition))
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
        hash = hash * 31 + _Condition.hashCode();
        hash = hash * 31 + _RIGHTPAREN.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // Returning false from preVisit prunes the node and the condition inside it, and skips
        // postVisit.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // A false visit skips both parentheses and the inner condition, but endVisit still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _LEFTPAREN.accept(v);
            _Condition.accept(v);
            _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
}
