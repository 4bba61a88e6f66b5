/*
 * Holds one parsed label value as a tree node with nine children, any of which may be null: an
 * integer value, a LabelKeywordParm, the LabelDssn, LabelParm and Labelpw values, the Opt form of
 * each of those three, and a Labelinout value. The constructor stores each child, makes this node
 * its parent and then calls initialize(). Visitors walk the node through accept and enter, which
 * visit the non-null children in declaration order between visit and endVisit. equals and hashCode
 * first defer to ASTNode and then compare or fold in every child, with two nulls counting as
 * equal.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

public class LabelValue extends ASTNode implements ILabelValue {
    /**
     * Each child field is assigned only in the constructor and has no setter, so the children are
     * fixed once the node is built; null means that part is absent.
     */
    private IJclIntegerValue _JclIntegerValue;
    private LabelKeywordParm _LabelKeywordParm;
    private ILabelDssnValue _LabelDssnValue;
    private IOptLabelDssnValue _OptLabelDssnValue;
    private LabelParmValue _LabelParmValue;
    private IOptLabelParmValue _OptLabelParmValue;
    private LabelpwValue _LabelpwValue;
    private IOptLabelpwValue _OptLabelpwValue;
    private LabelinoutValue _LabelinoutValue;

    public IJclIntegerValue getJclIntegerValue() {
        return _JclIntegerValue;
    }

    public LabelKeywordParm getLabelKeywordParm() {
        return _LabelKeywordParm;
    }

    public ILabelDssnValue getLabelDssnValue() {
        return _LabelDssnValue;
    }

    public IOptLabelDssnValue getOptLabelDssnValue() {
        return _OptLabelDssnValue;
    }

    public LabelParmValue getLabelParmValue() {
        return _LabelParmValue;
    }

    public IOptLabelParmValue getOptLabelParmValue() {
        return _OptLabelParmValue;
    }

    public LabelpwValue getLabelpwValue() {
        return _LabelpwValue;
    }

    public IOptLabelpwValue getOptLabelpwValue() {
        return _OptLabelpwValue;
    }

    public LabelinoutValue getLabelinoutValue() {
        return _LabelinoutValue;
    }

    public LabelValue(IToken leftIToken, IToken rightIToken,
            IJclIntegerValue _JclIntegerValue, LabelKeywordParm _LabelKeywordParm,
            ILabelDssnValue _LabelDssnValue, IOptLabelDssnValue _OptLabelDssnValue,
            LabelParmValue _LabelParmValue, IOptLabelParmValue _OptLabelParmValue,
            LabelpwValue _LabelpwValue, IOptLabelpwValue _OptLabelpwValue,
            LabelinoutValue _LabelinoutValue) {
        super(leftIToken, rightIToken);

        this._JclIntegerValue = _JclIntegerValue;
        // A child is linked back to this node only when present; the cast assumes every non-null
        // child extends ASTNode and throws ClassCastException otherwise.
        if (_JclIntegerValue != null)
            ((ASTNode) _JclIntegerValue).setParent(this);
        this._LabelKeywordParm = _LabelKeywordParm;
        if (_LabelKeywordParm != null)
            ((ASTNode) _LabelKeywordParm).setParent(this);
        this._LabelDssnValue = _LabelDssnValue;
        if (_LabelDssnValue != null)
            ((ASTNode) _LabelDssnValue).setParent(this);
        this._OptLabelDssnValue = _OptLabelDssnValue;
        if (_OptLabelDssnValue != null)
            ((ASTNode) _OptLabelDssnValue).setParent(this);
        this._LabelParmValue = _LabelParmValue;
        if (_LabelParmValue != null)
            ((ASTNode) _LabelParmValue).setParent(this);
        this._OptLabelParmValue = _OptLabelParmValue;
        if (_OptLabelParmValue != null)
            ((ASTNode) _OptLabelParmValue).setParent(this);
        this._LabelpwValue = _LabelpwValue;
        if (_LabelpwValue != null)
            ((ASTNode) _LabelpwValue).setParent(this);
        this._OptLabelpwValue = _OptLabelpwValue;
        if (_OptLabelpwValue != null)
            ((ASTNode) _OptLabelpwValue).setParent(this);
        this._LabelinoutValue = _LabelinoutValue;
        if (_LabelinoutValue != null)
            ((ASTNode) _LabelinoutValue).setParent(this);
        // initialize() runs last so that it sees every child already stored and parented.
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    @SuppressWarnings("unchecked")
    public java.util.ArrayList getAllChildren() {
        // Always nine entries in field order with nulls kept, so an index identifies the part; a
        // label holding only an integer gives that node at index 0 followed by eight nulls.
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(_JclIntegerValue);
        list.add(_LabelKeywordParm);
        list.add(_LabelDssnValue);
        list.add(_OptLabelDssnValue);
        list.add(_LabelParmValue);
        list.add(_OptLabelParmValue);
        list.add(_LabelpwValue);
        list.add(_OptLabelpwValue);
        list.add(_LabelinoutValue);
        return list;
    }

    /**
     * A false preVisit skips the node entirely: visit, its children, endVisit and postVisit are
     * not run; the cast requires this package's Visitor and throws ClassCastException for any
     * other IAstVisitor.
     */
    public void accept(lpg.runtime.IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // The result of visit only decides whether the children are walked; endVisit runs either
        // way, so every visit call gets its matching end call.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            // Children are visited in the same order getAllChildren lists them, skipping absent
            // ones.
            if (_JclIntegerValue != null)
                _JclIntegerValue.accept(v);
            if (_LabelKeywordParm != null)
                _LabelKeywordParm.accept(v);
            if (_LabelDssnValue != null)
                _LabelDssnValue.accept(v);
            if (_OptLabelDssnValue != null)
                _OptLabelDssnValue.accept(v);
            if (_LabelParmValue != null)
                _LabelParmValue.accept(v);
            if (_OptLabelParmValue != null)
                _OptLabelParmValue.accept(v);
            if (_LabelpwValue != null)
                _LabelpwValue.accept(v);
            if (_OptLabelpwValue != null)
                _OptLabelpwValue.accept(v);
            if (_LabelinoutValue != null)
                _LabelinoutValue.accept(v);
        }
        v.endVisit(this);
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof LabelValue))
            return false;
        // ASTNode's equality is checked before any child, so two nodes that differ there are
        // unequal even with identical children.
        if (!super.equals(o))
            return false;
        LabelValue other = (LabelValue) o;
        // Each child pair matches when both are null or this node's child accepts the other's
        // through equals; the first mismatch returns false and later children are not compared.
        if (_JclIntegerValue == null) {
            if (other._JclIntegerValue != null)
                return false;
        } else if (!_JclIntegerValue.equals(other._JclIntegerValue))
            return false;
        if (_LabelKeywordParm == null) {
            if (other._LabelKeywordParm != null)
                return false;
        } else if (!_LabelKeywordParm.equals(other._LabelKeywordParm))
            return false;
        if (_LabelDssnValue == null) {
            if (other._LabelDssnValue != null)
                return false;
        } else if (!_LabelDssnValue.equals(other._LabelDssnValue))
            return false;
        if (_OptLabelDssnValue == null) {
            if (other._OptLabelDssnValue != null)
                return false;
        } else if (!_OptLabelDssnValue.equals(other._OptLabelDssnValue))
            return false;
        if (_LabelParmValue == null) {
            if (other._LabelParmValue != null)
                return false;
        } else if (!_LabelParmValue.equals(other._LabelParmValue))
            return false;
        if (_OptLabelParmValue == null) {
            if (other._OptLabelParmValue != null)
                return false;
        } else if (!_OptLabelParmValue.equals(other._OptLabelParmValue))
            return false;
        if (_LabelpwValue == null) {
            if (other._LabelpwValue != null)
                return false;
        } else if (!_LabelpwValue.equals(other._LabelpwValue))
            return false;
        if (_OptLabelpwValue == null) {
            if (other._OptLabelpwValue != null)
                return false;
        } else if (!_OptLabelpwValue.equals(other._OptLabelpwValue))
            return false;
        if (_LabelinoutValue == null) {
            if (other._LabelinoutValue != null)
                return false;
        } else if (!_LabelinoutValue.equals(other._LabelinoutValue))
            return false;
        return true;
    }

    public int hashCode() {
        // Starts from ASTNode's hash and folds in each child with the multiply-by-31 step, a null
        // child adding 0, so position matters: from a base of 0 with only the Opt Labelpw value
        // present, hashing to 5, the eighth step gives 5 and the ninth 5*31 = 155; int overflow
        // simply wraps.
        int hash = super.hashCode();
        hash = (hash * 31)
        + (_JclIntegerValue == null ? 0 : _JclIntegerValue.hashCode());
        hash = (hash * 31)
        + (_LabelKeywordParm == null ? 0 : _LabelKeywordParm.hashCode());
        hash = (hash * 31)
        + (_LabelDssnValue == null ? 0 : _LabelDssnValue.hashCode());
        hash = (hash * 31)
        + (_OptLabelDssnValue == null ? 0 : _OptLabelDssnValue.hashCode());
        hash = (hash * 31)
        + (_LabelParmValue == null ? 0 : _LabelParmValue.hashCode());
        hash = (hash * 31)
        + (_OptLabelParmValue == null ? 0 : _OptLabelParmValue.hashCode());
        hash = (hash * 31) + (_LabelpwValue == null ? 0 : _LabelpwValue.hashCode());
        hash = (hash * 31)
        + (_OptLabelpwValue == null ? 0 : _OptLabelpwValue.hashCode());
        hash = (hash * 31)
        + (_LabelinoutValue == null ? 0 : _LabelinoutValue.hashCode());
        return hash;
    }

}
