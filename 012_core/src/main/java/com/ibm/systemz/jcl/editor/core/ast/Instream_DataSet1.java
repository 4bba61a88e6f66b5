/*
 * Form of IInstream_DataSet that carries a beginning token node and a data list, both required;
 * Instream_DataSet0 covers the token-only form. The constructor parents both children and calls
 * initialize. The other members handle the children in begin-then-list order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class Instream_DataSet1 extends ASTNode implements IInstream_DataSet
{
    private ASTNodeToken _INSTREAM_DATA_BEGIN;
    private Instream_DataList _Instream_DataList;
    
    /**
     * Here the beginning is a child node, whereas Instream_DataSet0 returns a raw IToken from a
     * getter of the same name.
     */
    public ASTNodeToken getINSTREAM_DATA_BEGIN() { return _INSTREAM_DATA_BEGIN; }
    public Instream_DataList getInstream_DataList() { return _Instream_DataList; }

    public Instream_DataSet1(IToken leftIToken, IToken rightIToken,
            ASTNodeToken _INSTREAM_DATA_BEGIN,
            Instream_DataList _Instream_DataList) {
        super(leftIToken, rightIToken);


        this._INSTREAM_DATA_BEGIN = _INSTREAM_DATA_BEGIN;
        ((ASTNode)_INSTREAM_DATA_BEGIN).setParent(this);
        this._Instream_DataList = _Instream_DataList;
        ((ASTNode)_Instream_DataList).setParent(this);

        initialize();
    }

    @SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_INSTREAM_DATA_BEGIN);
        list.add(_Instream_DataList);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof Instream_DataSet1))
            return false;
        if (! super.equals(o))
            return false;

        Instream_DataSet1 other = (Instream_DataSet1) o;
        // Both children are compared without null checks, matching the constructor's requirement
        // that both be present.
        if (! _INSTREAM_DATA_BEGIN.equals(other._INSTREAM_DATA_BEGIN))
            return false;
        if (! _Instream_DataList.equals(other._Instream_DataList))
            return false;

        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();

        hash = hash * 31 + _INSTREAM_DATA_BEGIN.hashCode();
        hash = hash * 31 + _Instream_DataList.hashCode();

        return hash;
    }


    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

	public void enter(Visitor v) {
        // The begin token is visited before the data list, and endVisit runs whether or not the
        // children were visited.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
        	_INSTREAM_DATA_BEGIN.accept(v);
        	_Instream_DataList.accept(v);
        }
        v.endVisit(this);
    }
}
