/*
 * Represents one keyword parameter as a syntax-tree node with fifty-six child slots: two token
 * slots and fifty-four other child nodes, any of which may be null. The constructor stores every
 * slot, makes this node the parent of each non-null child, and then calls initialize. Visitors
 * come in through accept, which hands over to enter; enter walks the non-null children in
 * declaration order between visit and endVisit. getAllChildren, equals and hashCode go over the
 * same fifty-six slots in the same order, so a slot that is added, removed or moved must be
 * changed in all of them and in the constructor together.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Every slot is a private field that this class writes only in its constructor, so once a node is
 * built its children change only if a caller mutates the child objects themselves. The getters
 * hand out the stored references directly, with no copying and no null substitution.
 */
public class DDKeywordParm extends ASTNode implements IDDKeywordParm
{
    /**
     * First of two separate token slots; the other is _keyword further down. Every method below
     * treats them as distinct positions: this one is index 0 and the other is index 49 in
     * getAllChildren.
     */
    private ASTNodeToken _Keyword;
    /**
     * The slots from here down to _VolumeValue are typed either by an interface or by a concrete
     * class. Whatever the declared type, the constructor treats each non-null slot as an ASTNode
     * when it sets the parent.
     */
    private IAccodeValue _AccodeValue;
    private IAmpValue _AmpValue;
    private AvgrecValue _AvgrecValue;
    private IBlkszlimValue _BlkszlimValue;
    private ICcsidValue _CcsidValue;
    private ChkptValue _ChkptValue;
    private CntlValue _CntlValue;
    private IDataclasValue _DataclasValue;
    private IDcbValue _DcbValue;
    /**
     * Holds a single child reference like every other slot, even though its type is a list class;
     * it sits right after _DcbValue in every walk, comparison and hash below.
     */
    private DcbSubParmsList _DcbSubParmsList;
    private IDdnameValue _DdnameValue;
    private IDispValue _DispValue;
    private IDlmValue _DlmValue;
    private IDsidValue _DsidValue;
    private IDsnameValue _DsnameValue;
    private DsntypeValue _DsntypeValue;
    private EattrValue _EattrValue;
    private ExpdtValue _ExpdtValue;
    private IFcbValueType _FcbValueType;
    private FiledataValue _FiledataValue;
    private FreeValue _FreeValue;
    private HoldValue _HoldValue;
    private IKeylabelValue _KeylabelValue;
    private KeyencodeValue _KeyencodeValue;
    private IKeyoffValue _KeyoffValue;
    private ILabelValue _LabelValue;
    private ILgstreamValue _LgstreamValue;
    private ILikeValue _LikeValue;
    private IMaxgensValue _MaxgensValue;
    private IMgmtclasValue _MgmtclasValue;
    private IOutlimValue _OutlimValue;
    private IOutputValue _OutputValue;
    private IPathValue _PathValue;
    private IPathdispValue _PathdispValue;
    private IPathmodeValue _PathmodeValue;
    private IPathoptsValue _PathoptsValue;
    private ProtectValue _ProtectValue;
    private IQnameValue _QnameValue;
    private RecorgValue _RecorgValue;
    private IRefddValue _RefddValue;
    private IRetpdValue _RetpdValue;
    private RlsValue _RlsValue;
    private SecmodelValue _SecmodelValue;
    private ISegmentValue _SegmentValue;
    private SpaceValue _SpaceValue;
    private SpinValue _SpinValue;
    private IStorclasValue _StorclasValue;
    private ISubsysValue _SubsysValue;
    /**
     * Second token slot, at index 49 in getAllChildren. It differs from _Keyword only by the case
     * of its first letter and has its own getter, getkeyword.
     */
    private ASTNodeToken _keyword;
    private SymbolsValue _SymbolsValue;
    private ISysoutValue _SysoutValue;
    private TermValue _TermValue;
    private IUcsValue _UcsValue;
    private IUnitValue _UnitValue;
    /**
     * Last of the fifty-six slots, at index 55, which is why getAllChildren always returns
     * fifty-six entries.
     */
    private IVolumeValue _VolumeValue;
    
    /**
     * Returns the token stored at index 0, or null when the constructor received none. It reads a
     * different field from getkeyword.
     */
    public ASTNodeToken getKeyword() {
        return _Keyword;
    }

    /**
     * Like every getter in this class, returns the reference exactly as it was passed to the
     * constructor. A slot that was given null comes back as null, so callers must check before
     * using the result.
     */
    public IAccodeValue getAccodeValue() {
        return _AccodeValue;
    }

    public IAmpValue getAmpValue() {
        return _AmpValue;
    }

    public AvgrecValue getAvgrecValue() {
        return _AvgrecValue;
    }

    public IBlkszlimValue getBlkszlimValue() {
        return _BlkszlimValue;
    }

    public ICcsidValue getCcsidValue() {
        return _CcsidValue;
    }

    public ChkptValue getChkptValue() {
        return _ChkptValue;
    }

    public CntlValue getCntlValue() {
        return _CntlValue;
    }

    public IDataclasValue getDataclasValue() {
        return _DataclasValue;
    }

    public IDcbValue getDcbValue() {
        return _DcbValue;
    }

    public DcbSubParmsList getDcbSubParmsList() {
        return _DcbSubParmsList;
    }

    public IDdnameValue getDdnameValue() {
        return _DdnameValue;
    }

    public IDispValue getDispValue() {
        return _DispValue;
    }

    public IDlmValue getDlmValue() {
        return _DlmValue;
    }

    public IDsidValue getDsidValue() {
        return _DsidValue;
    }

    public IDsnameValue getDsnameValue() {
        return _DsnameValue;
    }

    public DsntypeValue getDsntypeValue() {
        return _DsntypeValue;
    }

    public EattrValue getEattrValue() {
        return _EattrValue;
    }

    public ExpdtValue getExpdtValue() {
        return _ExpdtValue;
    }

    public IFcbValueType getFcbValueType() {
        return _FcbValueType;
    }

    public FiledataValue getFiledataValue() {
        return _FiledataValue;
    }

    public FreeValue getFreeValue() {
        return _FreeValue;
    }

    public HoldValue getHoldValue() {
        return _HoldValue;
    }

    public IKeylabelValue getKeylabelValue() {
        return _KeylabelValue;
    }

    public KeyencodeValue getKeyencodeValue() {
        return _KeyencodeValue;
    }

    public IKeyoffValue getKeyoffValue() {
        return _KeyoffValue;
    }

    public ILabelValue getLabelValue() {
        return _LabelValue;
    }

    public ILgstreamValue getLgstreamValue() {
        return _LgstreamValue;
    }

    public ILikeValue getLikeValue() {
        return _LikeValue;
    }

    public IMaxgensValue getMaxgensValue() {
        return _MaxgensValue;
    }

    public IMgmtclasValue getMgmtclasValue() {
        return _MgmtclasValue;
    }

    public IOutlimValue getOutlimValue() {
        return _OutlimValue;
    }

    public IOutputValue getOutputValue() {
        return _OutputValue;
    }

    public IPathValue getPathValue() {
        return _PathValue;
    }

    public IPathdispValue getPathdispValue() {
        return _PathdispValue;
    }

    public IPathmodeValue getPathmodeValue() {
        return _PathmodeValue;
    }

    public IPathoptsValue getPathoptsValue() {
        return _PathoptsValue;
    }

    public ProtectValue getProtectValue() {
        return _ProtectValue;
    }

    public IQnameValue getQnameValue() {
        return _QnameValue;
    }

    public RecorgValue getRecorgValue() {
        return _RecorgValue;
    }

    public IRefddValue getRefddValue() {
        return _RefddValue;
    }

    public IRetpdValue getRetpdValue() {
        return _RetpdValue;
    }

    public RlsValue getRlsValue() {
        return _RlsValue;
    }

    public SecmodelValue getSecmodelValue() {
        return _SecmodelValue;
    }

    public ISegmentValue getSegmentValue() {
        return _SegmentValue;
    }

    public SpaceValue getSpaceValue() {
        return _SpaceValue;
    }

    public SpinValue getSpinValue() {
        return _SpinValue;
    }

    public IStorclasValue getStorclasValue() {
        return _StorclasValue;
    }

    public ISubsysValue getSubsysValue() {
        return _SubsysValue;
    }

    /**
     * Differs from getKeyword only in letter case and returns the separate _keyword slot. Calling
     * the wrong one yields a different token, or null when only the other slot was filled.
     */
    public ASTNodeToken getkeyword() {
        return _keyword;
    }

    public SymbolsValue getSymbolsValue() {
        return _SymbolsValue;
    }

    public ISysoutValue getSysoutValue() {
        return _SysoutValue;
    }

    public TermValue getTermValue() {
        return _TermValue;
    }

    public IUcsValue getUcsValue() {
        return _UcsValue;
    }

    public IUnitValue getUnitValue() {
        return _UnitValue;
    }

    public IVolumeValue getVolumeValue() {
        return _VolumeValue;
    }

    /**
     * Takes the token span and then all fifty-six slots in field order. A null literal fits any
     * slot and the two ASTNodeToken slots share one type, so an argument placed one position off
     * can still compile while filling the wrong slot; callers must keep the exact order.
     */
    public DDKeywordParm(IToken leftIToken, IToken rightIToken,
                            ASTNodeToken _Keyword,
                            IAccodeValue _AccodeValue,
                            IAmpValue _AmpValue,
                            AvgrecValue _AvgrecValue,
                            IBlkszlimValue _BlkszlimValue,
                            ICcsidValue _CcsidValue,
                            ChkptValue _ChkptValue,
                            CntlValue _CntlValue,
                            IDataclasValue _DataclasValue,
                            IDcbValue _DcbValue,
                            DcbSubParmsList _DcbSubParmsList,
                            IDdnameValue _DdnameValue,
                            IDispValue _DispValue,
                            IDlmValue _DlmValue,
                            IDsidValue _DsidValue,
                            IDsnameValue _DsnameValue,
                            DsntypeValue _DsntypeValue,
                            EattrValue _EattrValue,
                            ExpdtValue _ExpdtValue,
                            IFcbValueType _FcbValueType,
                            FiledataValue _FiledataValue,
                            FreeValue _FreeValue,
                            HoldValue _HoldValue,
                            IKeylabelValue _KeylabelValue,
                            KeyencodeValue _KeyencodeValue,
                            IKeyoffValue _KeyoffValue,
                            ILabelValue _LabelValue,
                            ILgstreamValue _LgstreamValue,
                            ILikeValue _LikeValue,
                            IMaxgensValue _MaxgensValue,
                            IMgmtclasValue _MgmtclasValue,
                            IOutlimValue _OutlimValue,
                            IOutputValue _OutputValue,
                            IPathValue _PathValue,
                            IPathdispValue _PathdispValue,
                            IPathmodeValue _PathmodeValue,
                            IPathoptsValue _PathoptsValue,
                            ProtectValue _ProtectValue,
                            IQnameValue _QnameValue,
                            RecorgValue _RecorgValue,
                            IRefddValue _RefddValue,
                            IRetpdValue _RetpdValue,
                            RlsValue _RlsValue,
                            SecmodelValue _SecmodelValue,
                            ISegmentValue _SegmentValue,
                            SpaceValue _SpaceValue,
                            SpinValue _SpinValue,
                            IStorclasValue _StorclasValue,
                            ISubsysValue _SubsysValue,
                            ASTNodeToken _keyword,
                            SymbolsValue _SymbolsValue,
                            ISysoutValue _SysoutValue,
                            TermValue _TermValue,
                            IUcsValue _UcsValue,
                            IUnitValue _UnitValue,
                            IVolumeValue _VolumeValue)
    {
        // Records the first and last tokens the node spans through the base class before any child
        // is attached.
        super(leftIToken, rightIToken);

        // Each pair below stores one slot and, when it is non-null, makes this node the child's
        // parent, so walking up from any present child reaches this node. A null slot is stored as
        // null and gets no parent call.
        this._Keyword = _Keyword;
        // The cast to ASTNode is what lets interface-typed slots reach setParent. It throws
        // ClassCastException if a passed object is not in fact an ASTNode, and that leaves
        // construction unfinished.
        if (_Keyword != null) ((ASTNode) _Keyword).setParent(this);
        this._AccodeValue = _AccodeValue;
        if (_AccodeValue != null) ((ASTNode) _AccodeValue).setParent(this);
        this._AmpValue = _AmpValue;
        if (_AmpValue != null) ((ASTNode) _AmpValue).setParent(this);
        this._AvgrecValue = _AvgrecValue;
        if (_AvgrecValue != null) ((ASTNode) _AvgrecValue).setParent(this);
        this._BlkszlimValue = _BlkszlimValue;
        if (_BlkszlimValue != null) ((ASTNode) _BlkszlimValue).setParent(this);
        this._CcsidValue = _CcsidValue;
        if (_CcsidValue != null) ((ASTNode) _CcsidValue).setParent(this);
        this._ChkptValue = _ChkptValue;
        if (_ChkptValue != null) ((ASTNode) _ChkptValue).setParent(this);
        this._CntlValue = _CntlValue;
        if (_CntlValue != null) ((ASTNode) _CntlValue).setParent(this);
        this._DataclasValue = _DataclasValue;
        if (_DataclasValue != null) ((ASTNode) _DataclasValue).setParent(this);
        this._DcbValue = _DcbValue;
        if (_DcbValue != null) ((ASTNode) _DcbValue).setParent(this);
        // The list node as a whole becomes the child here; this constructor does not reach into
        // whatever the list node contains.
        this._DcbSubParmsList = _DcbSubParmsList;
        if (_DcbSubParmsList != null) ((ASTNode) _DcbSubParmsList).setParent(this);
        this._DdnameValue = _DdnameValue;
        if (_DdnameValue != null) ((ASTNode) _DdnameValue).setParent(this);
        this._DispValue = _DispValue;
        if (_DispValue != null) ((ASTNode) _DispValue).setParent(this);
        this._DlmValue = _DlmValue;
        if (_DlmValue != null) ((ASTNode) _DlmValue).setParent(this);
        this._DsidValue = _DsidValue;
        if (_DsidValue != null) ((ASTNode) _DsidValue).setParent(this);
        this._DsnameValue = _DsnameValue;
        if (_DsnameValue != null) ((ASTNode) _DsnameValue).setParent(this);
        this._DsntypeValue = _DsntypeValue;
        if (_DsntypeValue != null) ((ASTNode) _DsntypeValue).setParent(this);
        this._EattrValue = _EattrValue;
        if (_EattrValue != null) ((ASTNode) _EattrValue).setParent(this);
        this._ExpdtValue = _ExpdtValue;
        if (_ExpdtValue != null) ((ASTNode) _ExpdtValue).setParent(this);
        this._FcbValueType = _FcbValueType;
        if (_FcbValueType != null) ((ASTNode) _FcbValueType).setParent(this);
        this._FiledataValue = _FiledataValue;
        if (_FiledataValue != null) ((ASTNode) _FiledataValue).setParent(this);
        this._FreeValue = _FreeValue;
        if (_FreeValue != null) ((ASTNode) _FreeValue).setParent(this);
        this._HoldValue = _HoldValue;
        if (_HoldValue != null) ((ASTNode) _HoldValue).setParent(this);
        this._KeylabelValue = _KeylabelValue;
        if (_KeylabelValue != null) ((ASTNode) _KeylabelValue).setParent(this);
        this._KeyencodeValue = _KeyencodeValue;
        if (_KeyencodeValue != null) ((ASTNode) _KeyencodeValue).setParent(this);
        this._KeyoffValue = _KeyoffValue;
        if (_KeyoffValue != null) ((ASTNode) _KeyoffValue).setParent(this);
        this._LabelValue = _LabelValue;
        if (_LabelValue != null) ((ASTNode) _LabelValue).setParent(this);
        this._LgstreamValue = _LgstreamValue;
        if (_LgstreamValue != null) ((ASTNode) _LgstreamValue).setParent(this);
        this._LikeValue = _LikeValue;
        if (_LikeValue != null) ((ASTNode) _LikeValue).setParent(this);
        this._MaxgensValue = _MaxgensValue;
        if (_MaxgensValue != null) ((ASTNode) _MaxgensValue).setParent(this);
        this._MgmtclasValue = _MgmtclasValue;
        if (_MgmtclasValue != null) ((ASTNode) _MgmtclasValue).setParent(this);
        this._OutlimValue = _OutlimValue;
        if (_OutlimValue != null) ((ASTNode) _OutlimValue).setParent(this);
        this._OutputValue = _OutputValue;
        if (_OutputValue != null) ((ASTNode) _OutputValue).setParent(this);
        this._PathValue = _PathValue;
        if (_PathValue != null) ((ASTNode) _PathValue).setParent(this);
        this._PathdispValue = _PathdispValue;
        if (_PathdispValue != null) ((ASTNode) _PathdispValue).setParent(this);
        this._PathmodeValue = _PathmodeValue;
        if (_PathmodeValue != null) ((ASTNode) _PathmodeValue).setParent(this);
        this._PathoptsValue = _PathoptsValue;
        if (_PathoptsValue != null) ((ASTNode) _PathoptsValue).setParent(this);
        this._ProtectValue = _ProtectValue;
        if (_ProtectValue != null) ((ASTNode) _ProtectValue).setParent(this);
        this._QnameValue = _QnameValue;
        if (_QnameValue != null) ((ASTNode) _QnameValue).setParent(this);
        this._RecorgValue = _RecorgValue;
        if (_RecorgValue != null) ((ASTNode) _RecorgValue).setParent(this);
        this._RefddValue = _RefddValue;
        if (_RefddValue != null) ((ASTNode) _RefddValue).setParent(this);
        this._RetpdValue = _RetpdValue;
        if (_RetpdValue != null) ((ASTNode) _RetpdValue).setParent(this);
        this._RlsValue = _RlsValue;
        if (_RlsValue != null) ((ASTNode) _RlsValue).setParent(this);
        this._SecmodelValue = _SecmodelValue;
        if (_SecmodelValue != null) ((ASTNode) _SecmodelValue).setParent(this);
        this._SegmentValue = _SegmentValue;
        if (_SegmentValue != null) ((ASTNode) _SegmentValue).setParent(this);
        this._SpaceValue = _SpaceValue;
        if (_SpaceValue != null) ((ASTNode) _SpaceValue).setParent(this);
        this._SpinValue = _SpinValue;
        if (_SpinValue != null) ((ASTNode) _SpinValue).setParent(this);
        this._StorclasValue = _StorclasValue;
        if (_StorclasValue != null) ((ASTNode) _StorclasValue).setParent(this);
        this._SubsysValue = _SubsysValue;
        if (_SubsysValue != null) ((ASTNode) _SubsysValue).setParent(this);
        // The lower-case token slot is attached the same way as _Keyword, so when both tokens are
        // present, both become children of this node.
        this._keyword = _keyword;
        if (_keyword != null) ((ASTNode) _keyword).setParent(this);
        this._SymbolsValue = _SymbolsValue;
        if (_SymbolsValue != null) ((ASTNode) _SymbolsValue).setParent(this);
        this._SysoutValue = _SysoutValue;
        if (_SysoutValue != null) ((ASTNode) _SysoutValue).setParent(this);
        this._TermValue = _TermValue;
        if (_TermValue != null) ((ASTNode) _TermValue).setParent(this);
        this._UcsValue = _UcsValue;
        if (_UcsValue != null) ((ASTNode) _UcsValue).setParent(this);
        this._UnitValue = _UnitValue;
        if (_UnitValue != null) ((ASTNode) _UnitValue).setParent(this);
        // The order of these assignments has no effect on the outcome, because each step touches
        // only its own field and its own child. If one object is passed for two slots, it is
        // stored in both and simply gets this node as its parent twice.
        this._VolumeValue = _VolumeValue;
        if (_VolumeValue != null) ((ASTNode) _VolumeValue).setParent(this);
        // Runs only after all fifty-six slots are stored and parented, so whatever initialize does
        // works with the finished set of children.
        initialize();
    }

    /**
     * Builds a fresh raw list of all fifty-six slots in field order, nulls included. Its size is
     * always fifty-six and no slot's index depends on which others are present: _keyword is always
     * at index 49 and _VolumeValue at 55. Callers that only want real children must skip the null
     * entries.
     */
    @Override
    public ArrayList getAllChildren()
    {
            // A new list is made on every call, so a caller may add to or remove from it without
            // changing this node's fields.
            ArrayList list = new ArrayList();
        // Index 0. The order of the adds must match the field order used by enter, equals and
        // hashCode, so that an index here names the same slot everywhere.
        list.add(_Keyword);
        list.add(_AccodeValue);
        list.add(_AmpValue);
        list.add(_AvgrecValue);
        list.add(_BlkszlimValue);
        list.add(_CcsidValue);
        list.add(_ChkptValue);
        list.add(_CntlValue);
        list.add(_DataclasValue);
        list.add(_DcbValue);
        list.add(_DcbSubParmsList);
        list.add(_DdnameValue);
        list.add(_DispValue);
        list.add(_DlmValue);
        list.add(_DsidValue);
        list.add(_DsnameValue);
        list.add(_DsntypeValue);
        list.add(_EattrValue);
        list.add(_ExpdtValue);
        list.add(_FcbValueType);
        list.add(_FiledataValue);
        list.add(_FreeValue);
        list.add(_HoldValue);
        list.add(_KeylabelValue);
        list.add(_KeyencodeValue);
        list.add(_KeyoffValue);
        list.add(_LabelValue);
        list.add(_LgstreamValue);
        list.add(_LikeValue);
        list.add(_MaxgensValue);
        list.add(_MgmtclasValue);
        list.add(_OutlimValue);
        list.add(_OutputValue);
        list.add(_PathValue);
        list.add(_PathdispValue);
        list.add(_PathmodeValue);
        list.add(_PathoptsValue);
        list.add(_ProtectValue);
        list.add(_QnameValue);
        list.add(_RecorgValue);
        list.add(_RefddValue);
        list.add(_RetpdValue);
        list.add(_RlsValue);
        list.add(_SecmodelValue);
        list.add(_SegmentValue);
        list.add(_SpaceValue);
        list.add(_SpinValue);
        list.add(_StorclasValue);
        list.add(_SubsysValue);
        // Index 49 holds the lower-case token slot, between the slot at index 48 and the one at
        // index 50.
        list.add(_keyword);
        list.add(_SymbolsValue);
        list.add(_SysoutValue);
        list.add(_TermValue);
        list.add(_UcsValue);
        list.add(_UnitValue);
        // Index 55, the final entry; the list is returned with exactly this many elements.
        list.add(_VolumeValue);
        return list;
    }

    /**
     * Entry point for any visitor. If preVisit returns false, the node is skipped entirely,
     * including enter and postVisit. Otherwise the visitor must also be a Visitor, because the
     * cast throws ClassCastException for any other IAstVisitor.
     */
    @Override
    public void accept(IAstVisitor v)
    {
        // Returning here, before enter, means neither visit, nor any child, nor endVisit runs for
        // this node; only preVisit has seen it.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        // Runs after enter has returned, so it comes after endVisit and after every child that was
        // walked.
        v.postVisit(this);
    }

    /**
     * Calls visit on this node and lets its boolean answer decide whether the children are walked;
     * endVisit is called either way. For example, a visitor whose visit returns false sees visit
     * and then endVisit for this node and nothing below it. One whose visit returns true also
     * reaches accept on each non-null slot, from _Keyword through _VolumeValue.
     */
    public void enter(Visitor v)
    {
        // The visitor's answer is read once, before any child is visited, so changes the visitor
        // makes while walking the children cannot stop the walk partway.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // Null slots are skipped one by one. For example, a node with only _Keyword and
            // _DsnameValue set sends the visitor into those two children and no others, in that
            // order.
            if (_Keyword != null)
                _Keyword.accept(v);
            if (_AccodeValue != null)
                _AccodeValue.accept(v);
            if (_AmpValue != null)
                _AmpValue.accept(v);
            if (_AvgrecValue != null)
                _AvgrecValue.accept(v);
            if (_BlkszlimValue != null)
                _BlkszlimValue.accept(v);
            if (_CcsidValue != null)
                _CcsidValue.accept(v);
            if (_ChkptValue != null)
                _ChkptValue.accept(v);
            if (_CntlValue != null)
                _CntlValue.accept(v);
            if (_DataclasValue != null)
                _DataclasValue.accept(v);
            if (_DcbValue != null)
                _DcbValue.accept(v);
            // The list slot is visited through its own accept, so how its contents are walked is
            // decided by that node, not here.
            if (_DcbSubParmsList != null)
                _DcbSubParmsList.accept(v);
            if (_DdnameValue != null)
                _DdnameValue.accept(v);
            if (_DispValue != null)
                _DispValue.accept(v);
            if (_DlmValue != null)
                _DlmValue.accept(v);
            if (_DsidValue != null)
                _DsidValue.accept(v);
            if (_DsnameValue != null)
                _DsnameValue.accept(v);
            if (_DsntypeValue != null)
                _DsntypeValue.accept(v);
            if (_EattrValue != null)
                _EattrValue.accept(v);
            if (_ExpdtValue != null)
                _ExpdtValue.accept(v);
            if (_FcbValueType != null)
                _FcbValueType.accept(v);
            if (_FiledataValue != null)
                _FiledataValue.accept(v);
            if (_FreeValue != null)
                _FreeValue.accept(v);
            if (_HoldValue != null)
                _HoldValue.accept(v);
            if (_KeylabelValue != null)
                _KeylabelValue.accept(v);
            if (_KeyencodeValue != null)
                _KeyencodeValue.accept(v);
            if (_KeyoffValue != null)
                _KeyoffValue.accept(v);
            if (_LabelValue != null)
                _LabelValue.accept(v);
            if (_LgstreamValue != null)
                _LgstreamValue.accept(v);
            if (_LikeValue != null)
                _LikeValue.accept(v);
            if (_MaxgensValue != null)
                _MaxgensValue.accept(v);
            if (_MgmtclasValue != null)
                _MgmtclasValue.accept(v);
            if (_OutlimValue != null)
                _OutlimValue.accept(v);
            if (_OutputValue != null)
                _OutputValue.accept(v);
            if (_PathValue != null)
                _PathValue.accept(v);
            if (_PathdispValue != null)
                _PathdispValue.accept(v);
            if (_PathmodeValue != null)
                _PathmodeValue.accept(v);
            if (_PathoptsValue != null)
                _PathoptsValue.accept(v);
            if (_ProtectValue != null)
                _ProtectValue.accept(v);
            if (_QnameValue != null)
                _QnameValue.accept(v);
            if (_RecorgValue != null)
                _RecorgValue.accept(v);
            if (_RefddValue != null)
                _RefddValue.accept(v);
            if (_RetpdValue != null)
                _RetpdValue.accept(v);
            if (_RlsValue != null)
                _RlsValue.accept(v);
            if (_SecmodelValue != null)
                _SecmodelValue.accept(v);
            if (_SegmentValue != null)
                _SegmentValue.accept(v);
            if (_SpaceValue != null)
                _SpaceValue.accept(v);
            if (_SpinValue != null)
                _SpinValue.accept(v);
            if (_StorclasValue != null)
                _StorclasValue.accept(v);
            if (_SubsysValue != null)
                _SubsysValue.accept(v);
            // The lower-case token slot is visited in the same position it holds in
            // getAllChildren, after the slot at index 48 and before the one at index 50.
            if (_keyword != null)
                _keyword.accept(v);
            if (_SymbolsValue != null)
                _SymbolsValue.accept(v);
            if (_SysoutValue != null)
                _SysoutValue.accept(v);
            if (_TermValue != null)
                _TermValue.accept(v);
            if (_UcsValue != null)
                _UcsValue.accept(v);
            if (_UnitValue != null)
                _UnitValue.accept(v);
            // Last child visited; after it, control falls through to endVisit.
            if (_VolumeValue != null)
                _VolumeValue.accept(v);
        }
        // Reached whether or not the children were walked, so every visit call on this node is
        // matched by one endVisit.
        v.endVisit(this);
    }

    /**
     * Two nodes are equal when the base-class comparison holds and each of the fifty-six slots is
     * either null in both nodes or equal by the child's own equals. The first slot that differs
     * ends the check with false.
     */
    @Override
    public boolean equals(Object o)
    {
        // The same object is equal without any slot being compared.
        if (o == this) return true;
        // Rejects null and any object that is not a DDKeywordParm; this test also guarantees that
        // the cast below succeeds.
        if (! (o instanceof DDKeywordParm)) return false;
        // The base-class check runs before any slot is compared, so two nodes that the base class
        // tells apart are unequal even when all their slots match.
        if (! super.equals(o)) return false;
        DDKeywordParm other = (DDKeywordParm) o;
        // Each line reads as follows: if this slot is null, the other node's slot must be null
        // too; otherwise the two children must be equal. A slot that is null on one side and set
        // on the other makes the nodes unequal.
        if (_Keyword == null ? other._Keyword != null : ! _Keyword.equals(other._Keyword)) return false;
        if (_AccodeValue == null ? other._AccodeValue != null : ! _AccodeValue.equals(other._AccodeValue)) return false;
        if (_AmpValue == null ? other._AmpValue != null : ! _AmpValue.equals(other._AmpValue)) return false;
        if (_AvgrecValue == null ? other._AvgrecValue != null : ! _AvgrecValue.equals(other._AvgrecValue)) return false;
        if (_BlkszlimValue == null ? other._BlkszlimValue != null : ! _BlkszlimValue.equals(other._BlkszlimValue)) return false;
        if (_CcsidValue == null ? other._CcsidValue != null : ! _CcsidValue.equals(other._CcsidValue)) return false;
        if (_ChkptValue == null ? other._ChkptValue != null : ! _ChkptValue.equals(other._ChkptValue)) return false;
        if (_CntlValue == null ? other._CntlValue != null : ! _CntlValue.equals(other._CntlValue)) return false;
        if (_DataclasValue == null ? other._DataclasValue != null : ! _DataclasValue.equals(other._DataclasValue)) return false;
        if (_DcbValue == null ? other._DcbValue != null : ! _DcbValue.equals(other._DcbValue)) return false;
        if (_DcbSubParmsList == null ? other._DcbSubParmsList != null : ! _DcbSubParmsList.equals(other._DcbSubParmsList)) return false;
        if (_DdnameValue == null ? other._DdnameValue != null : ! _DdnameValue.equals(other._DdnameValue)) return false;
        if (_DispValue == null ? other._DispValue != null : ! _DispValue.equals(other._DispValue)) return false;
        if (_DlmValue == null ? other._DlmValue != null : ! _DlmValue.equals(other._DlmValue)) return false;
        if (_DsidValue == null ? other._DsidValue != null : ! _DsidValue.equals(other._DsidValue)) return false;
        if (_DsnameValue == null ? other._DsnameValue != null : ! _DsnameValue.equals(other._DsnameValue)) return false;
        if (_DsntypeValue == null ? other._DsntypeValue != null : ! _DsntypeValue.equals(other._DsntypeValue)) return false;
        if (_EattrValue == null ? other._EattrValue != null : ! _EattrValue.equals(other._EattrValue)) return false;
        if (_ExpdtValue == null ? other._ExpdtValue != null : ! _ExpdtValue.equals(other._ExpdtValue)) return false;
        if (_FcbValueType == null ? other._FcbValueType != null : ! _FcbValueType.equals(other._FcbValueType)) return false;
        if (_FiledataValue == null ? other._FiledataValue != null : ! _FiledataValue.equals(other._FiledataValue)) return false;
        if (_FreeValue == null ? other._FreeValue != null : ! _FreeValue.equals(other._FreeValue)) return false;
        if (_HoldValue == null ? other._HoldValue != null : ! _HoldValue.equals(other._HoldValue)) return false;
        if (_KeylabelValue == null ? other._KeylabelValue != null : ! _KeylabelValue.equals(other._KeylabelValue)) return false;
        if (_KeyencodeValue == null ? other._KeyencodeValue != null : ! _KeyencodeValue.equals(other._KeyencodeValue)) return false;
        if (_KeyoffValue == null ? other._KeyoffValue != null : ! _KeyoffValue.equals(other._KeyoffValue)) return false;
        if (_LabelValue == null ? other._LabelValue != null : ! _LabelValue.equals(other._LabelValue)) return false;
        if (_LgstreamValue == null ? other._LgstreamValue != null : ! _LgstreamValue.equals(other._LgstreamValue)) return false;
        if (_LikeValue == null ? other._LikeValue != null : ! _LikeValue.equals(other._LikeValue)) return false;
        if (_MaxgensValue == null ? other._MaxgensValue != null : ! _MaxgensValue.equals(other._MaxgensValue)) return false;
        if (_MgmtclasValue == null ? other._MgmtclasValue != null : ! _MgmtclasValue.equals(other._MgmtclasValue)) return false;
        if (_OutlimValue == null ? other._OutlimValue != null : ! _OutlimValue.equals(other._OutlimValue)) return false;
        if (_OutputValue == null ? other._OutputValue != null : ! _OutputValue.equals(other._OutputValue)) return false;
        if (_PathValue == null ? other._PathValue != null : ! _PathValue.equals(other._PathValue)) return false;
        if (_PathdispValue == null ? other._PathdispValue != null : ! _PathdispValue.equals(other._PathdispValue)) return false;
        if (_PathmodeValue == null ? other._PathmodeValue != null : ! _PathmodeValue.equals(other._PathmodeValue)) return false;
        if (_PathoptsValue == null ? other._PathoptsValue != null : ! _PathoptsValue.equals(other._PathoptsValue)) return false;
        if (_ProtectValue == null ? other._ProtectValue != null : ! _ProtectValue.equals(other._ProtectValue)) return false;
        if (_QnameValue == null ? other._QnameValue != null : ! _QnameValue.equals(other._QnameValue)) return false;
        if (_RecorgValue == null ? other._RecorgValue != null : ! _RecorgValue.equals(other._RecorgValue)) return false;
        if (_RefddValue == null ? other._RefddValue != null : ! _RefddValue.equals(other._RefddValue)) return false;
        if (_RetpdValue == null ? other._RetpdValue != null : ! _RetpdValue.equals(other._RetpdValue)) return false;
        if (_RlsValue == null ? other._RlsValue != null : ! _RlsValue.equals(other._RlsValue)) return false;
        if (_SecmodelValue == null ? other._SecmodelValue != null : ! _SecmodelValue.equals(other._SecmodelValue)) return false;
        if (_SegmentValue == null ? other._SegmentValue != null : ! _SegmentValue.equals(other._SegmentValue)) return false;
        if (_SpaceValue == null ? other._SpaceValue != null : ! _SpaceValue.equals(other._SpaceValue)) return false;
        if (_SpinValue == null ? other._SpinValue != null : ! _SpinValue.equals(other._SpinValue)) return false;
        if (_StorclasValue == null ? other._StorclasValue != null : ! _StorclasValue.equals(other._StorclasValue)) return false;
        if (_SubsysValue == null ? other._SubsysValue != null : ! _SubsysValue.equals(other._SubsysValue)) return false;
        // _keyword is compared separately from _Keyword, so two nodes that hold the same token in
        // different token slots are not equal.
        if (_keyword == null ? other._keyword != null : ! _keyword.equals(other._keyword)) return false;
        if (_SymbolsValue == null ? other._SymbolsValue != null : ! _SymbolsValue.equals(other._SymbolsValue)) return false;
        if (_SysoutValue == null ? other._SysoutValue != null : ! _SysoutValue.equals(other._SysoutValue)) return false;
        if (_TermValue == null ? other._TermValue != null : ! _TermValue.equals(other._TermValue)) return false;
        if (_UcsValue == null ? other._UcsValue != null : ! _UcsValue.equals(other._UcsValue)) return false;
        if (_UnitValue == null ? other._UnitValue != null : ! _UnitValue.equals(other._UnitValue)) return false;
        // Last slot compared; a mismatch here is the final way to return false.
        if (_VolumeValue == null ? other._VolumeValue != null : ! _VolumeValue.equals(other._VolumeValue)) return false;
        // Reached only when every one of the fifty-six slots matched.
        return true;
    }

    /**
     * Folds the base-class hash and the fifty-six slot hashes in field order, multiplying by 31 at
     * each step and using 0 for a null slot. Nodes that equals calls equal therefore get the same
     * hash, provided the children's and the base class's hashCode agree with their own equals.
     */
    @Override
    public int hashCode()
    {
        // Starts from the base-class hash, matching the super.equals check that equals makes
        // before comparing slots.
        int hash = super.hashCode();
        // Worked example: with a base hash of 1, a _Keyword hash of 2 and a null _AccodeValue, the
        // value goes 1*31+2 = 33 and then 33*31+0 = 1023. The int arithmetic wraps silently on
        // overflow, which is normal after this many steps.
        hash = hash * 31 + (_Keyword == null ? 0 : _Keyword.hashCode());
        // A null slot still multiplies the running value by 31, so the position of each set slot
        // shapes the hash, and moving a child to another slot usually changes it.
        hash = hash * 31 + (_AccodeValue == null ? 0 : _AccodeValue.hashCode());
        hash = hash * 31 + (_AmpValue == null ? 0 : _AmpValue.hashCode());
        hash = hash * 31 + (_AvgrecValue == null ? 0 : _AvgrecValue.hashCode());
        hash = hash * 31 + (_BlkszlimValue == null ? 0 : _BlkszlimValue.hashCode());
        hash = hash * 31 + (_CcsidValue == null ? 0 : _CcsidValue.hashCode());
        hash = hash * 31 + (_ChkptValue == null ? 0 : _ChkptValue.hashCode());
        hash = hash * 31 + (_CntlValue == null ? 0 : _CntlValue.hashCode());
        hash = hash * 31 + (_DataclasValue == null ? 0 : _DataclasValue.hashCode());
        hash = hash * 31 + (_DcbValue == null ? 0 : _DcbValue.hashCode());
        hash = hash * 31 + (_DcbSubParmsList == null ? 0 : _DcbSubParmsList.hashCode());
        hash = hash * 31 + (_DdnameValue == null ? 0 : _DdnameValue.hashCode());
        hash = hash * 31 + (_DispValue == null ? 0 : _DispValue.hashCode());
        hash = hash * 31 + (_DlmValue == null ? 0 : _DlmValue.hashCode());
        hash = hash * 31 + (_DsidValue == null ? 0 : _DsidValue.hashCode());
        hash = hash * 31 + (_DsnameValue == null ? 0 : _DsnameValue.hashCode());
        hash = hash * 31 + (_DsntypeValue == null ? 0 : _DsntypeValue.hashCode());
        hash = hash * 31 + (_EattrValue == null ? 0 : _EattrValue.hashCode());
        hash = hash * 31 + (_ExpdtValue == null ? 0 : _ExpdtValue.hashCode());
        hash = hash * 31 + (_FcbValueType == null ? 0 : _FcbValueType.hashCode());
        hash = hash * 31 + (_FiledataValue == null ? 0 : _FiledataValue.hashCode());
        hash = hash * 31 + (_FreeValue == null ? 0 : _FreeValue.hashCode());
        hash = hash * 31 + (_HoldValue == null ? 0 : _HoldValue.hashCode());
        hash = hash * 31 + (_KeylabelValue == null ? 0 : _KeylabelValue.hashCode());
        hash = hash * 31 + (_KeyencodeValue == null ? 0 : _KeyencodeValue.hashCode());
        hash = hash * 31 + (_KeyoffValue == null ? 0 : _KeyoffValue.hashCode());
        hash = hash * 31 + (_LabelValue == null ? 0 : _LabelValue.hashCode());
        hash = hash * 31 + (_LgstreamValue == null ? 0 : _LgstreamValue.hashCode());
        hash = hash * 31 + (_LikeValue == null ? 0 : _LikeValue.hashCode());
        hash = hash * 31 + (_MaxgensValue == null ? 0 : _MaxgensValue.hashCode());
        hash = hash * 31 + (_MgmtclasValue == null ? 0 : _MgmtclasValue.hashCode());
        hash = hash * 31 + (_OutlimValue == null ? 0 : _OutlimValue.hashCode());
        hash = hash * 31 + (_OutputValue == null ? 0 : _OutputValue.hashCode());
        hash = hash * 31 + (_PathValue == null ? 0 : _PathValue.hashCode());
        hash = hash * 31 + (_PathdispValue == null ? 0 : _PathdispValue.hashCode());
        hash = hash * 31 + (_PathmodeValue == null ? 0 : _PathmodeValue.hashCode());
        hash = hash * 31 + (_PathoptsValue == null ? 0 : _PathoptsValue.hashCode());
        hash = hash * 31 + (_ProtectValue == null ? 0 : _ProtectValue.hashCode());
        hash = hash * 31 + (_QnameValue == null ? 0 : _QnameValue.hashCode());
        hash = hash * 31 + (_RecorgValue == null ? 0 : _RecorgValue.hashCode());
        hash = hash * 31 + (_RefddValue == null ? 0 : _RefddValue.hashCode());
        hash = hash * 31 + (_RetpdValue == null ? 0 : _RetpdValue.hashCode());
        hash = hash * 31 + (_RlsValue == null ? 0 : _RlsValue.hashCode());
        hash = hash * 31 + (_SecmodelValue == null ? 0 : _SecmodelValue.hashCode());
        hash = hash * 31 + (_SegmentValue == null ? 0 : _SegmentValue.hashCode());
        hash = hash * 31 + (_SpaceValue == null ? 0 : _SpaceValue.hashCode());
        hash = hash * 31 + (_SpinValue == null ? 0 : _SpinValue.hashCode());
        hash = hash * 31 + (_StorclasValue == null ? 0 : _StorclasValue.hashCode());
        hash = hash * 31 + (_SubsysValue == null ? 0 : _SubsysValue.hashCode());
        // The lower-case token slot is folded in at its own position, so the same token gives a
        // different contribution here than it would in _Keyword.
        hash = hash * 31 + (_keyword == null ? 0 : _keyword.hashCode());
        hash = hash * 31 + (_SymbolsValue == null ? 0 : _SymbolsValue.hashCode());
        hash = hash * 31 + (_SysoutValue == null ? 0 : _SysoutValue.hashCode());
        hash = hash * 31 + (_TermValue == null ? 0 : _TermValue.hashCode());
        hash = hash * 31 + (_UcsValue == null ? 0 : _UcsValue.hashCode());
        hash = hash * 31 + (_UnitValue == null ? 0 : _UnitValue.hashCode());
        // Last fold; by this point the value has taken fifty-seven inputs, the base hash plus one
        // for each slot.
        hash = hash * 31 + (_VolumeValue == null ? 0 : _VolumeValue.hashCode());
        // The result may be any int, negative values included, because of overflow along the way.
        return hash;
    }
}
