/*
 * Represents a sub-parameter as a syntax-tree node made of a keyword token and a BlksizeValue
 * child, both of which are required.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DDSubParm0 extends ASTNode implements IDDSubParm
{
    private ASTNodeToken _Keyword;
    private IBlksizeValue _BlksizeValue;

    public ASTNodeToken getKeyword() {
        return _Keyword;
    }

    public IBlksizeValue getBlksizeValue() {
        return _BlksizeValue;
    }

    /**
     * Both child arguments must be non-null: each is cast and given this node as parent without a
     * check.
     */
    public DDSubParm0(IToken leftIToken, IToken rightIToken, ASTNodeToken _Keyword, IBlksizeValue _BlksizeValue)
    {
        super(leftIToken, rightIToken);

        this._Keyword = _Keyword;
        ((ASTNode) _Keyword).setParent(this);
        this._BlksizeValue = _BlksizeValue;
        ((ASTNode) _BlksizeValue).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // The list always holds exactly two entries, keyword first.
        ArrayList list = new ArrayList();
        list.add(_Keyword);
        list.add(_BlksizeValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof DDSubParm0))
            return false;
        // The base-class comparison must pass before the two children are compared.
        if (! super.equals(o))
            return false;
        DDSubParm0 other = (DDSubParm0) o;
        if (! _Keyword.equals(other._Keyword))
            return false;
        if (! _BlksizeValue.equals(other._BlksizeValue))
            return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _Keyword.hashCode();
        // Computed as (base*31 + keyword hash)*31 + value hash; for example, base 1 with child
        // hashes 2 and 3 gives 33*31+3 = 1026.
        hash = hash * 31 + _BlksizeValue.hashCode();
        return hash;
    }


    public void accept(IAstVisitor v)
    {
        // If preVisit returns false, the node and its children are skipped; v must be a Visitor
        // for the cast.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // When visit returns true both children are visited, keyword first; endVisit always
        // follows.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _Keyword.accept(v);
            _BlksizeValue.accept(v);
        }
        v.endVisit(this);
    }
}
