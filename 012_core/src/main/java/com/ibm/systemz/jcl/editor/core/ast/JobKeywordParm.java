/*
 * AST node for one keyword parameter of a JOB statement, built from a required keyword token plus
 * 28 typed value slots, any of which may be null. The constructor stores each child and makes this
 * node the parent of every non-null one before calling initialize, so the tree can be walked
 * upward from a value. getAllChildren, equals, hashCode and enter all go over the slots in the
 * same fixed order: keyword first, then the values as declared. Traversal runs through accept,
 * which lets the visitor veto the node, then enter, which asks the visitor whether to descend into
 * the non-null children and always finishes with endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Node type for a single JOB keyword parameter; the keyword token is mandatory, while each value
 * slot holds a child only when the parser supplied one, and null otherwise.
 */
public
class JobKeywordParm extends ASTNode implements IJobKeywordParm
{
    /**
     * Keyword token of the parameter; unlike the value slots it is never null-checked anywhere in
     * this class, so every method that reads it assumes it was set.
     */
    private ASTNodeToken _Keyword;
    /**
     * First of the 28 optional value slots; each slot is assigned once in the constructor and
     * there are no setters, so a slot's content stays fixed after construction.
     */
    private AddrspcValue _AddrspcValue;
    private IBytesValue _BytesValue;
    private ICardsValue _CardsValue;
    private ICcsidValue _CcsidValue;
    private IJobClassValue _JobClassValue;
    private IJobCondValue _JobCondValue;
    private IGroupValue _GroupValue;
    private JeslogValue _JeslogValue;
    private JobrcValue _JobrcValue;
    private ILinesValue _LinesValue;
    private IMemlimitValue _MemlimitValue;
    private IMsgclassValue _MsgclassValue;
    private IMsglevelValue _MsglevelValue;
    private INotifyJobCardValue _NotifyJobCardValue;
    private IPagesValue _PagesValue;
    private IPasswordValue _PasswordValue;
    private IPerformValue _PerformValue;
    private IPrtyValue _PrtyValue;
    private RdValue _RdValue;
    private IRegionValue _RegionValue;
    private IRestartValue _RestartValue;
    private ISeclabelValue _SeclabelValue;
    private ISchenvValue _SchenvValue;
    private ISYSAFFValue _SYSAFFValue;
    private ITimeValue _TimeValue;
    private TyprunValue _TyprunValue;
    private IUJobCorrValue _UJobCorrValue;
    /**
     * Last value slot; it is also the last entry in getAllChildren and the last child visited, so
     * any new slot must be added to the fields, constructor, getAllChildren, equals, hashCode and
     * enter together to keep their orders aligned.
     */
    private IUserParmValue _UserParmValue;

    /**
     * Each getter returns the stored reference as is; apart from getKeyword, callers must expect
     * null for any value not present in the parsed parameter.
     */
    public ASTNodeToken getKeyword() { return _Keyword; }
    public AddrspcValue getAddrspcValue() { return _AddrspcValue; }
    public IBytesValue getBytesValue() { return _BytesValue; }
    public ICardsValue getCardsValue() { return _CardsValue; }
    public ICcsidValue getCcsidValue() { return _CcsidValue; }
    public IJobClassValue getJobClassValue() { return _JobClassValue; }
    public IJobCondValue getJobCondValue() { return _JobCondValue; }
    public IGroupValue getGroupValue() { return _GroupValue; }
    public JeslogValue getJeslogValue() { return _JeslogValue; }
    public JobrcValue getJobrcValue() { return _JobrcValue; }
    public ILinesValue getLinesValue() { return _LinesValue; }
    public IMemlimitValue getMemlimitValue() { return _MemlimitValue; }
    public IMsgclassValue getMsgclassValue() { return _MsgclassValue; }
    public IMsglevelValue getMsglevelValue() { return _MsglevelValue; }
    public INotifyJobCardValue getNotifyJobCardValue() { return _NotifyJobCardValue; }
    public IPagesValue getPagesValue() { return _PagesValue; }
    public IPasswordValue getPasswordValue() { return _PasswordValue; }
    public IPerformValue getPerformValue() { return _PerformValue; }
    public IPrtyValue getPrtyValue() { return _PrtyValue; }
    public RdValue getRdValue() { return _RdValue; }
    public IRegionValue getRegionValue() { return _RegionValue; }
    public IRestartValue getRestartValue() { return _RestartValue; }
    public ISeclabelValue getSeclabelValue() { return _SeclabelValue; }
    public ISchenvValue getSchenvValue() { return _SchenvValue; }
    public ISYSAFFValue getSYSAFFValue() { return _SYSAFFValue; }
    public ITimeValue getTimeValue() { return _TimeValue; }
    public TyprunValue getTyprunValue() { return _TyprunValue; }
    public IUJobCorrValue getUJobCorrValue() { return _UJobCorrValue; }
    public IUserParmValue getUserParmValue() { return _UserParmValue; }

    /**
     * A list of all children of this node, including the nulls.
     */
    public ArrayList getAllChildren()
    {
        // The list always holds 29 entries, the keyword followed by the 28 value slots in
        // declaration order, because nulls are added rather than skipped; a caller can therefore
        // find a slot by its position, such as index 1 for the AddrspcValue slot.
        ArrayList list = new ArrayList();
        list.add(_Keyword);
        list.add(_AddrspcValue);
        list.add(_BytesValue);
        list.add(_CardsValue);
        list.add(_CcsidValue);
        list.add(_JobClassValue);
        list.add(_JobCondValue);
        list.add(_GroupValue);
        list.add(_JeslogValue);
        list.add(_JobrcValue);
        list.add(_LinesValue);
        list.add(_MemlimitValue);
        list.add(_MsgclassValue);
        list.add(_MsglevelValue);
        list.add(_NotifyJobCardValue);
        list.add(_PagesValue);
        list.add(_PasswordValue);
        list.add(_PerformValue);
        list.add(_PrtyValue);
        list.add(_RdValue);
        list.add(_RegionValue);
        list.add(_RestartValue);
        list.add(_SeclabelValue);
        list.add(_SchenvValue);
        list.add(_SYSAFFValue);
        list.add(_TimeValue);
        list.add(_TyprunValue);
        list.add(_UJobCorrValue);
        list.add(_UserParmValue);
        // A new list is built on each call, so changing it does not change this node's fields.
        return list;
    }

    /**
     * leftIToken and rightIToken go to the ASTNode constructor, while every remaining argument
     * fills the slot of the same name; the keyword argument must be non-null, but the value
     * arguments may be null.
     */
    public JobKeywordParm(IToken leftIToken, IToken rightIToken,
                          ASTNodeToken _Keyword,
                          AddrspcValue _AddrspcValue,
                          IBytesValue _BytesValue,
                          ICardsValue _CardsValue,
                          ICcsidValue _CcsidValue,
                          IJobClassValue _JobClassValue,
                          IJobCondValue _JobCondValue,
                          IGroupValue _GroupValue,
                          JeslogValue _JeslogValue,
                          JobrcValue _JobrcValue,
                          ILinesValue _LinesValue,
                          IMemlimitValue _MemlimitValue,
                          IMsgclassValue _MsgclassValue,
                          IMsglevelValue _MsglevelValue,
                          INotifyJobCardValue _NotifyJobCardValue,
                          IPagesValue _PagesValue,
                          IPasswordValue _PasswordValue,
                          IPerformValue _PerformValue,
                          IPrtyValue _PrtyValue,
                          RdValue _RdValue,
                          IRegionValue _RegionValue,
                          IRestartValue _RestartValue,
                          ISeclabelValue _SeclabelValue,
                          ISchenvValue _SchenvValue,
                          ISYSAFFValue _SYSAFFValue,
                          ITimeValue _TimeValue,
                          TyprunValue _TyprunValue,
                          IUJobCorrValue _UJobCorrValue,
                          IUserParmValue _UserParmValue)
    {
        // The superclass is set up first, so the token span exists before any child is attached.
        super(leftIToken, rightIToken);

        // No null guard is used here: a null keyword reaches the cast and setParent call and
        // throws NullPointerException, so construction fails for a parameter without a keyword.
        this._Keyword = _Keyword;
        ((ASTNode) _Keyword).setParent(this);
        this._AddrspcValue = _AddrspcValue;
        // Optional values are guarded, so a null slot is stored as null and no parent link is
        // made; the same pattern repeats for every slot below.
        if (_AddrspcValue != null) ((ASTNode) _AddrspcValue).setParent(this);
        this._BytesValue = _BytesValue;
        if (_BytesValue != null) ((ASTNode) _BytesValue).setParent(this);
        this._CardsValue = _CardsValue;
        if (_CardsValue != null) ((ASTNode) _CardsValue).setParent(this);
        this._CcsidValue = _CcsidValue;
        if (_CcsidValue != null) ((ASTNode) _CcsidValue).setParent(this);
        this._JobClassValue = _JobClassValue;
        if (_JobClassValue != null) ((ASTNode) _JobClassValue).setParent(this);
        this._JobCondValue = _JobCondValue;
        if (_JobCondValue != null) ((ASTNode) _JobCondValue).setParent(this);
        this._GroupValue = _GroupValue;
        if (_GroupValue != null) ((ASTNode) _GroupValue).setParent(this);
        this._JeslogValue = _JeslogValue;
        if (_JeslogValue != null) ((ASTNode) _JeslogValue).setParent(this);
        this._JobrcValue = _JobrcValue;
        if (_JobrcValue != null) ((ASTNode) _JobrcValue).setParent(this);
        this._LinesValue = _LinesValue;
        if (_LinesValue != null) ((ASTNode) _LinesValue).setParent(this);
        this._MemlimitValue = _MemlimitValue;
        if (_MemlimitValue != null) ((ASTNode) _MemlimitValue).setParent(this);
        this._MsgclassValue = _MsgclassValue;
        if (_MsgclassValue != null) ((ASTNode) _MsgclassValue).setParent(this);
        this._MsglevelValue = _MsglevelValue;
        if (_MsglevelValue != null) ((ASTNode) _MsglevelValue).setParent(this);
        this._NotifyJobCardValue = _NotifyJobCardValue;
        if (_NotifyJobCardValue != null) ((ASTNode) _NotifyJobCardValue).setParent(this);
        this._PagesValue = _PagesValue;
        if (_PagesValue != null) ((ASTNode) _PagesValue).setParent(this);
        this._PasswordValue = _PasswordValue;
        if (_PasswordValue != null) ((ASTNode) _PasswordValue).setParent(this);
        this._PerformValue = _PerformValue;
        if (_PerformValue != null) ((ASTNode) _PerformValue).setParent(this);
        this._PrtyValue = _PrtyValue;
        if (_PrtyValue != null) ((ASTNode) _PrtyValue).setParent(this);
        this._RdValue = _RdValue;
        if (_RdValue != null) ((ASTNode) _RdValue).setParent(this);
        this._RegionValue = _RegionValue;
        if (_RegionValue != null) ((ASTNode) _RegionValue).setParent(this);
        this._RestartValue = _RestartValue;
        if (_RestartValue != null) ((ASTNode) _RestartValue).setParent(this);
        this._SeclabelValue = _SeclabelValue;
        if (_SeclabelValue != null) ((ASTNode) _SeclabelValue).setParent(this);
        this._SchenvValue = _SchenvValue;
        if (_SchenvValue != null) ((ASTNode) _SchenvValue).setParent(this);
        this._SYSAFFValue = _SYSAFFValue;
        if (_SYSAFFValue != null) ((ASTNode) _SYSAFFValue).setParent(this);
        this._TimeValue = _TimeValue;
        if (_TimeValue != null) ((ASTNode) _TimeValue).setParent(this);
        this._TyprunValue = _TyprunValue;
        if (_TyprunValue != null) ((ASTNode) _TyprunValue).setParent(this);
        this._UJobCorrValue = _UJobCorrValue;
        if (_UJobCorrValue != null) ((ASTNode) _UJobCorrValue).setParent(this);
        this._UserParmValue = _UserParmValue;
        // Every non-null value gets its parent set to this node before the constructor ends, so
        // code reading parents never sees a half-linked node.
        if (_UserParmValue != null) ((ASTNode) _UserParmValue).setParent(this);
        // initialize runs last, after all slots are assigned and linked, so it can see the full
        // set of children.
        initialize();
    }

    /**
     * Two nodes are equal only when the superclass check passes, the keywords are equal and every
     * slot is either null on both sides or equal by its own equals.
     */
    public boolean equals(Object o)
    {
        // Same reference is equal at once, skipping all the slot comparisons below.
        if (o == this) return true;
        // Any object that is not a JobKeywordParm, including null, is rejected here, before the
        // cast further down.
        if (! (o instanceof JobKeywordParm)) return false;
        // Whatever ASTNode.equals compares must match as well, before any child of this node is
        // looked at.
        if (! super.equals(o)) return false;
        JobKeywordParm other = (JobKeywordParm) o;
        // The keyword is compared without a null check, which relies on the constructor rule that
        // the keyword is always present.
        if (! _Keyword.equals(other._Keyword)) return false;
        // A null slot matches only a null slot; a non-null slot is compared by its own equals,
        // which also gives false when the other side is null.
        if (_AddrspcValue == null)
        {
            if (other._AddrspcValue != null) return false;
        }
        else if (!_AddrspcValue.equals(other._AddrspcValue)) return false;
        if (_BytesValue == null)
        {
            if (other._BytesValue != null) return false;
        }
        else if (!_BytesValue.equals(other._BytesValue)) return false;
        if (_CardsValue == null)
        {
            if (other._CardsValue != null) return false;
        }
        else if (!_CardsValue.equals(other._CardsValue)) return false;
        if (_CcsidValue == null)
        {
            if (other._CcsidValue != null) return false;
        }
        else if (!_CcsidValue.equals(other._CcsidValue)) return false;
        if (_JobClassValue == null)
        {
            if (other._JobClassValue != null) return false;
        }
        else if (!_JobClassValue.equals(other._JobClassValue)) return false;
        if (_JobCondValue == null)
        {
            if (other._JobCondValue != null) return false;
        }
        else if (!_JobCondValue.equals(other._JobCondValue)) return false;
        if (_GroupValue == null)
        {
            if (other._GroupValue != null) return false;
        }
        else if (!_GroupValue.equals(other._GroupValue)) return false;
        if (_JeslogValue == null)
        {
            if (other._JeslogValue != null) return false;
        }
        else if (!_JeslogValue.equals(other._JeslogValue)) return false;
        if (_JobrcValue == null)
        {
            if (other._JobrcValue != null) return false;
        }
        else if (!_JobrcValue.equals(other._JobrcValue)) return false;
        if (_LinesValue == null)
        {
            if (other._LinesValue != null) return false;
        }
        else if (!_LinesValue.equals(other._LinesValue)) return false;
        if (_MemlimitValue == null)
        {
            if (other._MemlimitValue != null) return false;
        }
        else if (!_MemlimitValue.equals(other._MemlimitValue)) return false;
        if (_MsgclassValue == null)
        {
            if (other._MsgclassValue != null) return false;
        }
        else if (!_MsgclassValue.equals(other._MsgclassValue)) return false;
        if (_MsglevelValue == null)
        {
            if (other._MsglevelValue != null) return false;
        }
        else if (!_MsglevelValue.equals(other._MsglevelValue)) return false;
        if (_NotifyJobCardValue == null)
        {
            if (other._NotifyJobCardValue != null) return false;
        }
        else if (!_NotifyJobCardValue.equals(other._NotifyJobCardValue)) return false;
        if (_PagesValue == null)
        {
            if (other._PagesValue != null) return false;
        }
        else if (!_PagesValue.equals(other._PagesValue)) return false;
        if (_PasswordValue == null)
        {
            if (other._PasswordValue != null) return false;
        }
        else if (!_PasswordValue.equals(other._PasswordValue)) return false;
        if (_PerformValue == null)
        {
            if (other._PerformValue != null) return false;
        }
        else if (!_PerformValue.equals(other._PerformValue)) return false;
        if (_PrtyValue == null)
        {
            if (other._PrtyValue != null) return false;
        }
        else if (!_PrtyValue.equals(other._PrtyValue)) return false;
        if (_RdValue == null)
        {
            if (other._RdValue != null) return false;
        }
        else if (!_RdValue.equals(other._RdValue)) return false;
        if (_RegionValue == null)
        {
            if (other._RegionValue != null) return false;
        }
        else if (!_RegionValue.equals(other._RegionValue)) return false;
        if (_RestartValue == null)
        {
            if (other._RestartValue != null) return false;
        }
        else if (!_RestartValue.equals(other._RestartValue)) return false;
        if (_SeclabelValue == null)
        {
            if (other._SeclabelValue != null) return false;
        }
        else if (!_SeclabelValue.equals(other._SeclabelValue)) return false;
        if (_SchenvValue == null)
        {
            if (other._SchenvValue != null) return false;
        }
        else if (!_SchenvValue.equals(other._SchenvValue)) return false;
        if (_SYSAFFValue == null)
        {
            if (other._SYSAFFValue != null) return false;
        }
        else if (!_SYSAFFValue.equals(other._SYSAFFValue)) return false;
        if (_TimeValue == null)
        {
            if (other._TimeValue != null) return false;
        }
        else if (!_TimeValue.equals(other._TimeValue)) return false;
        if (_TyprunValue == null)
        {
            if (other._TyprunValue != null) return false;
        }
        else if (!_TyprunValue.equals(other._TyprunValue)) return false;
        if (_UJobCorrValue == null)
        {
            if (other._UJobCorrValue != null) return false;
        }
        else if (!_UJobCorrValue.equals(other._UJobCorrValue)) return false;
        if (_UserParmValue == null)
        {
            if (other._UserParmValue != null) return false;
        }
        else if (!_UserParmValue.equals(other._UserParmValue)) return false;
        // Reached only if the keyword and all 28 slots matched; the first mismatch returns false
        // without checking the slots after it.
        return true;
    }

    /**
     * Hash follows the same fields and order as equals, so equal nodes give equal hashes as long
     * as the children's own hashCode agrees with their equals.
     */
    public int hashCode()
    {
        // Starts from the ASTNode hash, matching the super.equals check in equals.
        int hash = super.hashCode();
        // Each step multiplies the running value by 31 and adds the next child's hash; for
        // example, a starting value of 1 and a keyword hash of 2 give 1*31+2 = 33.
        hash = hash * 31 + _Keyword.hashCode();
        // A null slot adds 0 but still multiplies by 31, so position matters: after the step
        // above, a null AddrspcValue turns 33 into 1023, and int overflow simply wraps around.
        hash = hash * 31 + (_AddrspcValue == null ? 0 : _AddrspcValue.hashCode());
        hash = hash * 31 + (_BytesValue == null ? 0 : _BytesValue.hashCode());
        hash = hash * 31 + (_CardsValue == null ? 0 : _CardsValue.hashCode());
        hash = hash * 31 + (_CcsidValue == null ? 0 : _CcsidValue.hashCode());
        hash = hash * 31 + (_JobClassValue == null ? 0 : _JobClassValue.hashCode());
        hash = hash * 31 + (_JobCondValue == null ? 0 : _JobCondValue.hashCode());
        hash = hash * 31 + (_GroupValue == null ? 0 : _GroupValue.hashCode());
        hash = hash * 31 + (_JeslogValue == null ? 0 : _JeslogValue.hashCode());
        hash = hash * 31 + (_JobrcValue == null ? 0 : _JobrcValue.hashCode());
        hash = hash * 31 + (_LinesValue == null ? 0 : _LinesValue.hashCode());
        hash = hash * 31 + (_MemlimitValue == null ? 0 : _MemlimitValue.hashCode());
        hash = hash * 31 + (_MsgclassValue == null ? 0 : _MsgclassValue.hashCode());
        hash = hash * 31 + (_MsglevelValue == null ? 0 : _MsglevelValue.hashCode());
        hash = hash * 31 + (_NotifyJobCardValue == null ? 0 : _NotifyJobCardValue.hashCode());
        hash = hash * 31 + (_PagesValue == null ? 0 : _PagesValue.hashCode());
        hash = hash * 31 + (_PasswordValue == null ? 0 : _PasswordValue.hashCode());
        hash = hash * 31 + (_PerformValue == null ? 0 : _PerformValue.hashCode());
        hash = hash * 31 + (_PrtyValue == null ? 0 : _PrtyValue.hashCode());
        hash = hash * 31 + (_RdValue == null ? 0 : _RdValue.hashCode());
        hash = hash * 31 + (_RegionValue == null ? 0 : _RegionValue.hashCode());
        hash = hash * 31 + (_RestartValue == null ? 0 : _RestartValue.hashCode());
        hash = hash * 31 + (_SeclabelValue == null ? 0 : _SeclabelValue.hashCode());
        hash = hash * 31 + (_SchenvValue == null ? 0 : _SchenvValue.hashCode());
        hash = hash * 31 + (_SYSAFFValue == null ? 0 : _SYSAFFValue.hashCode());
        hash = hash * 31 + (_TimeValue == null ? 0 : _TimeValue.hashCode());
        hash = hash * 31 + (_TyprunValue == null ? 0 : _TyprunValue.hashCode());
        hash = hash * 31 + (_UJobCorrValue == null ? 0 : _UJobCorrValue.hashCode());
        hash = hash * 31 + (_UserParmValue == null ? 0 : _UserParmValue.hashCode());

        // Result mixes all 29 children in order, so the same values placed in different slots
        // usually hash differently.
        return hash;
    }

    /**
     * Entry point for lpg traversal; the visitor passed in must also be this package's Visitor,
     * since enter is called through a cast that throws ClassCastException otherwise.
     */
    public void accept(IAstVisitor v)
    {
        // If preVisit returns false, the node is skipped whole: neither visit, the children,
        // endVisit nor postVisit is called.
        if (! v.preVisit(this)) return;
        // enter does the typed visit and the descent into children; postVisit below runs only
        // after enter has returned, children included.
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * Typed traversal step: visit decides whether children are walked, and endVisit is called in
     * either case.
     */
    public void enter(Visitor v)
    {
        // The visitor's answer controls only the descent into children; it does not stop endVisit
        // for this node.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // Children are visited in the same order as getAllChildren, starting with the keyword,
            // which is called without a null check because it is always set.
            _Keyword.accept(v);
            // Each value slot is visited only when present, so a visitor never receives a null
            // child from this node.
            if (_AddrspcValue != null) _AddrspcValue.accept(v);
            if (_BytesValue != null) _BytesValue.accept(v);
            if (_CardsValue != null) _CardsValue.accept(v);
            if (_CcsidValue != null) _CcsidValue.accept(v);
            if (_JobClassValue != null) _JobClassValue.accept(v);
            if (_JobCondValue != null) _JobCondValue.accept(v);
            if (_GroupValue != null) _GroupValue.accept(v);
            if (_JeslogValue != null) _JeslogValue.accept(v);
            if (_JobrcValue != null) _JobrcValue.accept(v);
            if (_LinesValue != null) _LinesValue.accept(v);
            if (_MemlimitValue != null) _MemlimitValue.accept(v);
            if (_MsgclassValue != null) _MsgclassValue.accept(v);
            if (_MsglevelValue != null) _MsglevelValue.accept(v);
            if (_NotifyJobCardValue != null) _NotifyJobCardValue.accept(v);
            if (_PagesValue != null) _PagesValue.accept(v);
            if (_PasswordValue != null) _PasswordValue.accept(v);
            if (_PerformValue != null) _PerformValue.accept(v);
            if (_PrtyValue != null) _PrtyValue.accept(v);
            if (_RdValue != null) _RdValue.accept(v);
            if (_RegionValue != null) _RegionValue.accept(v);
            if (_RestartValue != null) _RestartValue.accept(v);
            if (_SeclabelValue != null) _SeclabelValue.accept(v);
            if (_SchenvValue != null) _SchenvValue.accept(v);
            if (_SYSAFFValue != null) _SYSAFFValue.accept(v);
            if (_TimeValue != null) _TimeValue.accept(v);
            if (_TyprunValue != null) _TyprunValue.accept(v);
            if (_UJobCorrValue != null) _UJobCorrValue.accept(v);
            // The last slot is visited last, so a visitor's endVisit for this node comes after all
            // present children have been fully handled.
            if (_UserParmValue != null) _UserParmValue.accept(v);
        }
        // endVisit runs whether or not the children were visited, so a visitor can rely on a
        // closing call for every node it returned from visit.
        v.endVisit(this);
    }
}
