/*
 * Represents one link of a comma-separated list in the parse tree: a sub-sub-parameter, the rest
 * of the list and the separating comma, each of them optional. The constructor stores the three
 * children and makes this node the parent of each non-null one before calling initialize, so every
 * child points back to the node that owns it. Equality, hashing, getAllChildren and visitor
 * traversal all walk the same three children in the same order: element, nested list, comma.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JclSubSubParm extends ASTNode implements IJclSubSubParmList
{
    private IJclSubSubParm _JclSubSubParm;
    private IJclSubSubParmList _JclSubSubParmList;
    private ASTNodeToken _COMMA;

    public IJclSubSubParm getJclSubSubParm() { return _JclSubSubParm; }
    public IJclSubSubParmList getJclSubSubParmList() { return _JclSubSubParmList; }
    public ASTNodeToken getCOMMA() { return _COMMA; }

    public JclSubSubParm(IToken leftIToken, IToken rightIToken,
                         IJclSubSubParm _JclSubSubParm,
                         IJclSubSubParmList _JclSubSubParmList,
                         ASTNodeToken _COMMA)
    {
        super(leftIToken, rightIToken);

        this._JclSubSubParm = _JclSubSubParm;
        // The casts assume each non-null child is an ASTNode; a child of any other type would
        // throw ClassCastException here.
        if (_JclSubSubParm != null) ((ASTNode)_JclSubSubParm).setParent(this);
        this._JclSubSubParmList = _JclSubSubParmList;
        if (_JclSubSubParmList != null) ((ASTNode)_JclSubSubParmList).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode)_COMMA).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public ArrayList getAllChildren()
    {
        // Null children are added too, so the list always has exactly three entries in fixed
        // positions and callers must skip nulls themselves.
        ArrayList list = new ArrayList();
        list.add(_JclSubSubParm);
        list.add(_JclSubSubParmList);
        list.add(_COMMA);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof JclSubSubParm)) return false;
        // The superclass check runs before any child is compared, so two nodes must pass both
        // checks to be equal.
        if (! super.equals(o)) return false;
        JclSubSubParm other = (JclSubSubParm) o;
        if (_JclSubSubParm == null)
        {
            if (other._JclSubSubParm != null) return false;
        }
        else if (! _JclSubSubParm.equals(other._JclSubSubParm)) return false;
        if (_JclSubSubParmList == null)
        {
            if (other._JclSubSubParmList != null) return false;
        }
        else if (! _JclSubSubParmList.equals(other._JclSubSubParmList)) return false;
        if (_COMMA == null)
        {
            if (other._COMMA != null) return false;
        }
        else if (! _COMMA.equals(other._COMMA)) return false;
        return true;
    }

    public int hashCode()
    {
        // Each child is folded in as hash*31 + childHash, with 0 for a missing child; with all
        // three children null the result is the base hash times 29791 (31 cubed), wrapping
        // silently on int overflow.
        int hash = super.hashCode();
        hash = hash * 31 + (_JclSubSubParm == null ? 0 : _JclSubSubParm.hashCode());
        hash = hash * 31 + (_JclSubSubParmList == null ? 0 : _JclSubSubParmList.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips the whole subtree, including postVisit.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // visit decides whether the children are visited, but endVisit runs either way, so visit
        // and endVisit calls always stay paired.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_JclSubSubParm != null) _JclSubSubParm.accept(v);
            if (_JclSubSubParmList != null) _JclSubSubParmList.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
        }
        v.endVisit(this);
    }

}
