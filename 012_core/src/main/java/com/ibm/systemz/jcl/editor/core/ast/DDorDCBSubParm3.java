/*
 * AST node for a keyword token with an IRecfmValue child, a third alternative of IDDorDCBSubParm.
 * Construction links both children back to this node. Equality, hashing and child listing cover
 * exactly these two fields, and visitor traversal walks the keyword before the value.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DDorDCBSubParm3 extends ASTNode implements IDDorDCBSubParm
{

     public ASTNodeToken getKeyword() {return _Keyword;}
     public IRecfmValue getRecfmValue() {return _RecfmValue;}
     
private ASTNodeToken _Keyword;
    private IRecfmValue _RecfmValue;
    public DDorDCBSubParm3(IToken leftIToken, IToken rightIToken,
                            ASTNodeToken _Keyword,
                            IRecfmValue _RecfmValue) {
        super(leftIToken, rightIToken);
        this._Keyword = _Keyword;
        ((ASTNode) _Keyword).setParent(this);
        this._RecfmValue = _RecfmValue;
        ((ASTNode) _RecfmValue).setParent(this);
        initialize();
    }
    /**
     * Builds a new list on each call, so callers can change it without touching this node's
     * fields.
     */
    public java.util.ArrayList getAllChildren() {
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(_Keyword);
        list.add(_RecfmValue);
        return list;
    }
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (! (o instanceof DDorDCBSubParm3))
        {
            return false;
        }
        if (!super.equals(o))
        {
            return false;
        }
        DDorDCBSubParm3 other = (DDorDCBSubParm3)o;
        if (!_Keyword.equals(other._Keyword))
        {
            return false;
        }
        if (!_RecfmValue.equals(other._RecfmValue))
        {
            return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _Keyword.hashCode();
        hash = hash * 31 + _RecfmValue.hashCode();

        return hash;
    }
    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // endVisit runs even when visit returns false, so each visit call on this node is matched
        // by an endVisit.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _Keyword.accept(v);
            _RecfmValue.accept(v);
        }
        v.endVisit(this);
    }
}
