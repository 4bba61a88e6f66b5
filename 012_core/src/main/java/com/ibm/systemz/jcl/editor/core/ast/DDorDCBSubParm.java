/*
 * Represents a keyword token paired with a BlksizeValue child as a syntax-tree node; it implements
 * IDDorDCBSubParm, and both children are required.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DDorDCBSubParm extends ASTNode implements IDDorDCBSubParm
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
     * Both child arguments must be non-null because they are cast and parented unconditionally.
     */
    public DDorDCBSubParm(IToken leftIToken, IToken rightIToken, ASTNodeToken _Keyword, IBlksizeValue _BlksizeValue)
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
        // The list always contains exactly two entries, keyword first then value.
        ArrayList list = new ArrayList();
        list.add(_Keyword);
        list.add(_BlksizeValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof DDorDCBSubParm))
            return false;
        // The base-class equality is checked first, and a false result skips the child
        // comparisons.
        if (! super.equals(o))
            return false;
        DDorDCBSubParm other = (DDorDCBSubParm) o;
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
        // Computed as (base*31 + keyword hash)*31 + value hash; for example, base 0 with child
        // hashes 3 and 2 gives 3*31+2 = 95.
        hash = hash * 31 + _BlksizeValue.hashCode();
        return hash;
    }


    public void accept(IAstVisitor v)
    {
        // If preVisit returns false, nothing else runs for this node; v must be a Visitor or the
        // cast throws.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The keyword and then the value are visited only when visit returns true; endVisit
        // follows in every case.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _Keyword.accept(v);
            _BlksizeValue.accept(v);
        }
        v.endVisit(this);
    }
}
