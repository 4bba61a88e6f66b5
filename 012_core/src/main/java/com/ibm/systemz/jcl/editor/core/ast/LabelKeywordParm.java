/*
 * Node holding up to four children, any of which may be null: an EXPDT token with its ExpdtValue,
 * and a RETPD token with its retpd value. The constructor sets this node as parent of each present
 * child before initialize runs. equals, hashCode, getAllChildren and enter then treat the four in
 * that order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class LabelKeywordParm extends ASTNode implements ILabelKeywordParm {
    private ASTNodeToken _EXPDT;
    private ExpdtValue _ExpdtValue;
    private ASTNodeToken _RETPD;
    private IRetpdValue _RetpdValue;

    public ASTNodeToken getEXPDT() {
        return _EXPDT;
    }

    /**
     * The value returned by <b>getExpdtValue</b> may be <b>null</b>
     */
    public ExpdtValue getExpdtValue() {
        return _ExpdtValue;
    }

    public ASTNodeToken getRETPD() {
        return _RETPD;
    }

    /**
     * The value returned by <b>getRetpdValue</b> may be <b>null</b>
     */
    public IRetpdValue getRetpdValue() {
        return _RetpdValue;
    }

    /**
     * Every field is stored even when null, but setParent is only called on the non-null ones.
     */
    public LabelKeywordParm(IToken leftIToken, IToken rightIToken, ASTNodeToken _EXPDT,
            ExpdtValue _ExpdtValue, ASTNodeToken _RETPD, IRetpdValue _RetpdValue) {
        super(leftIToken, rightIToken);

        this._EXPDT = _EXPDT;
        if (_EXPDT != null)
            ((ASTNode) _EXPDT).setParent(this);
        this._ExpdtValue = _ExpdtValue;
        if (_ExpdtValue != null)
            ((ASTNode) _ExpdtValue).setParent(this);
        this._RETPD = _RETPD;
        if (_RETPD != null)
            ((ASTNode) _RETPD).setParent(this);
        this._RetpdValue = _RetpdValue;
        if (_RetpdValue != null)
            ((ASTNode) _RetpdValue).setParent(this);
        initialize();
    }

    /**
     * Returns four entries in field order, with null in the place of any absent child.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_EXPDT);
        list.add(_ExpdtValue);
        list.add(_RETPD);
        list.add(_RetpdValue);
        return list;
    }

    /**
     * Equal only if super.equals holds and each of the four fields is null on both sides or equal.
     * For example, a node with only EXPDT and ExpdtValue set never equals one with only RETPD and
     * its value set, because _EXPDT is null in one and not in the other.
     */
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof LabelKeywordParm))
            return false;
        if (!super.equals(o))
            return false;
        LabelKeywordParm other = (LabelKeywordParm) o;
        if (_EXPDT == null) {
            if (other._EXPDT != null)
                return false;
        } else if (!_EXPDT.equals(other._EXPDT))
            return false;
        if (_ExpdtValue == null) {
            if (other._ExpdtValue != null)
                return false;
        } else if (!_ExpdtValue.equals(other._ExpdtValue))
            return false;
        if (_RETPD == null) {
            if (other._RETPD != null)
                return false;
        } else if (!_RETPD.equals(other._RETPD))
            return false;
        if (_RetpdValue == null) {
            if (other._RetpdValue != null)
                return false;
        } else if (!_RetpdValue.equals(other._RetpdValue))
            return false;
        return true;
    }

    /**
     * Folds the four child hashes into super.hashCode with factor 31, in field order, where a null
     * child adds 0.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + (_EXPDT == null ? 0 : _EXPDT.hashCode());
        hash = hash * 31 + (_ExpdtValue == null ? 0 : _ExpdtValue.hashCode());
        hash = hash * 31 + (_RETPD == null ? 0 : _RETPD.hashCode());
        hash = hash * 31 + (_RetpdValue == null ? 0 : _RetpdValue.hashCode());
        return hash;
    }

    /**
     * The cast requires v to be a Visitor. A false preVisit skips both the subtree and postVisit.
     */
    public void accept(IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * Visits the present children only when visit returns true, in field order. endVisit always
     * follows.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_EXPDT != null)
                _EXPDT.accept(v);
            if (_ExpdtValue != null)
                _ExpdtValue.accept(v);
            if (_RETPD != null)
                _RETPD.accept(v);
            if (_RetpdValue != null)
                _RetpdValue.accept(v);
        }
        v.endVisit(this);
    }
}
