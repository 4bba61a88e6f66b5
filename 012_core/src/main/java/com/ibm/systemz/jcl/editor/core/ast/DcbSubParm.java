/*
 * Models one DCB subparameter as a parse-tree node with 33 optional child slots: a dataset name, a
 * keyword token and 31 typed value nodes. The constructor stores each child it is given and makes
 * this node the child's parent. It then calls initialize() once every slot is filled.
 * getAllChildren, equals, hashCode and enter all walk the slots in the same fixed order, so a slot
 * added to one of them must be added to all of them at the same position. A visitor enters through
 * accept, which delegates to enter for the per-child walk.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Exposed through IDcbSubParm, so parser code can hold this node by interface type while the
 * getters below give typed access to each slot.
 */
public class DcbSubParm extends ASTNode implements IDcbSubParm
{
    /**
     * Every slot may be null when the subparameter omits that part. Each non-null slot holds a
     * child node whose parent the constructor set to this node.
     */
    private IDatasetname _Datasetname;
    /**
     * Unlike the other slots this one holds a bare token node, yet it is stored, compared, hashed
     * and visited exactly like the value slots.
     */
    private ASTNodeToken _Keyword;
    /**
     * Some slots use concrete node classes and others use interfaces. For the interface-typed ones
     * the constructor casts to ASTNode, so any implementation passed in must extend ASTNode or
     * construction throws ClassCastException.
     */
    private BfalnValue _BfalnValue;
    private BftekValue _BftekValue;
    private IBufinValue _BufinValue;
    private IBuflValue _BuflValue;
    private IBufmaxValue _BufmaxValue;
    private IBufnoValue _BufnoValue;
    private IBufoffValue _BufoffValue;
    private IBufoutValue _BufoutValue;
    private IBufsizeValue _BufsizeValue;
    private CpriValue _CpriValue;
    private ICyloflValue _CyloflValue;
    private IDenValue _DenValue;
    private DiagnsValue _DiagnsValue;
    private DsorgValue _DsorgValue;
    private EroptValue _EroptValue;
    private IFuncValue _FuncValue;
    private IGncpValue _GncpValue;
    private IIntvlValue _IntvlValue;
    private IIpltxidValue _IpltxidValue;
    private ILimctValue _LimctValue;
    private IModeValue _ModeValue;
    private INcpValue _NcpValue;
    private INtmValue _NtmValue;
    private IOptcdValue _OptcdValue;
    private IPciValue _PciValue;
    private IPrtspValue _PrtspValue;
    private ReserveValue _ReserveValue;
    private IRkpValue _RkpValue;
    private IStackValue _StackValue;
    private IThreshValue _ThreshValue;
    private ITrtchValue _TrtchValue;

    /**
     * Each getter returns the stored reference itself, or null when that slot was not supplied.
     * Callers must null-check before use.
     */
    public IDatasetname getDatasetname() { return _Datasetname; }
    public ASTNodeToken getKeyword() { return _Keyword; }
    public BfalnValue getBfalnValue() { return _BfalnValue; }
    public BftekValue getBftekValue() { return _BftekValue; }
    public IBufinValue getBufinValue() { return _BufinValue; }
    public IBuflValue getBuflValue() { return _BuflValue; }
    public IBufmaxValue getBufmaxValue() { return _BufmaxValue; }
    public IBufnoValue getBufnoValue() { return _BufnoValue; }
    public IBufoffValue getBufoffValue() { return _BufoffValue; }
    public IBufoutValue getBufoutValue() { return _BufoutValue; }
    public IBufsizeValue getBufsizeValue() { return _BufsizeValue; }
    public CpriValue getCpriValue() { return _CpriValue; }
    public ICyloflValue getCyloflValue() { return _CyloflValue; }
    public IDenValue getDenValue() { return _DenValue; }
    public DiagnsValue getDiagnsValue() { return _DiagnsValue; }
    public DsorgValue getDsorgValue() { return _DsorgValue; }
    public EroptValue getEroptValue() { return _EroptValue; }
    public IFuncValue getFuncValue() { return _FuncValue; }
    public IGncpValue getGncpValue() { return _GncpValue; }
    public IIntvlValue getIntvlValue() { return _IntvlValue; }
    public IIpltxidValue getIpltxidValue() { return _IpltxidValue; }
    public ILimctValue getLimctValue() { return _LimctValue; }
    public IModeValue getModeValue() { return _ModeValue; }
    public INcpValue getNcpValue() { return _NcpValue; }
    public INtmValue getNtmValue() { return _NtmValue; }
    public IOptcdValue getOptcdValue() { return _OptcdValue; }
    public IPciValue getPciValue() { return _PciValue; }
    public IPrtspValue getPrtspValue() { return _PrtspValue; }
    public ReserveValue getReserveValue() { return _ReserveValue; }
    public IRkpValue getRkpValue() { return _RkpValue; }
    public IStackValue getStackValue() { return _StackValue; }
    public IThreshValue getThreshValue() { return _ThreshValue; }
    public ITrtchValue getTrtchValue() { return _TrtchValue; }

    /**
     * Arguments follow the field order one for one, and the caller passes null for every part the
     * subparameter lacks. Passing a node in the wrong position is not detected, because several
     * slots share no common compile-time check beyond their own type.
     */
    public DcbSubParm(IToken leftIToken, IToken rightIToken,
                      IDatasetname _Datasetname,
                      ASTNodeToken _Keyword,
                      BfalnValue _BfalnValue,
                      BftekValue _BftekValue,
                      IBufinValue _BufinValue,
                      IBuflValue _BuflValue,
                      IBufmaxValue _BufmaxValue,
                      IBufnoValue _BufnoValue,
                      IBufoffValue _BufoffValue,
                      IBufoutValue _BufoutValue,
                      IBufsizeValue _BufsizeValue,
                      CpriValue _CpriValue,
                      ICyloflValue _CyloflValue,
                      IDenValue _DenValue,
                      DiagnsValue _DiagnsValue,
                      DsorgValue _DsorgValue,
                      EroptValue _EroptValue,
                      IFuncValue _FuncValue,
                      IGncpValue _GncpValue,
                      IIntvlValue _IntvlValue,
                      IIpltxidValue _IpltxidValue,
                      ILimctValue _LimctValue,
                      IModeValue _ModeValue,
                      INcpValue _NcpValue,
                      INtmValue _NtmValue,
                      IOptcdValue _OptcdValue,
                      IPciValue _PciValue,
                      IPrtspValue _PrtspValue,
                      ReserveValue _ReserveValue,
                      IRkpValue _RkpValue,
                      IStackValue _StackValue,
                      IThreshValue _ThreshValue,
                      ITrtchValue _TrtchValue)
    {
        // Hands the two boundary tokens to ASTNode before any child is stored, so the base part of
        // the node exists before parent links point at it.
        super(leftIToken, rightIToken);

        // Each slot is assigned and then, only if non-null, linked back to this node. The null
        // test keeps absent slots from being dereferenced.
        this._Datasetname = _Datasetname;
        // The cast relies on the rule that every child implementation is an ASTNode; a value of
        // any other class fails here at construction time rather than later.
        if (_Datasetname != null) ((ASTNode) _Datasetname).setParent(this);
        this._Keyword = _Keyword;
        if (_Keyword != null) ((ASTNode) _Keyword).setParent(this);
        this._BfalnValue = _BfalnValue;
        if (_BfalnValue != null) ((ASTNode) _BfalnValue).setParent(this);
        this._BftekValue = _BftekValue;
        if (_BftekValue != null) ((ASTNode) _BftekValue).setParent(this);
        this._BufinValue = _BufinValue;
        if (_BufinValue != null) ((ASTNode) _BufinValue).setParent(this);
        this._BuflValue = _BuflValue;
        if (_BuflValue != null) ((ASTNode) _BuflValue).setParent(this);
        this._BufmaxValue = _BufmaxValue;
        if (_BufmaxValue != null) ((ASTNode) _BufmaxValue).setParent(this);
        this._BufnoValue = _BufnoValue;
        if (_BufnoValue != null) ((ASTNode) _BufnoValue).setParent(this);
        this._BufoffValue = _BufoffValue;
        if (_BufoffValue != null) ((ASTNode) _BufoffValue).setParent(this);
        this._BufoutValue = _BufoutValue;
        if (_BufoutValue != null) ((ASTNode) _BufoutValue).setParent(this);
        this._BufsizeValue = _BufsizeValue;
        if (_BufsizeValue != null) ((ASTNode) _BufsizeValue).setParent(this);
        // Concrete-typed slots such as this one go through the same cast-and-link step as the
        // interface-typed ones.
        this._CpriValue = _CpriValue;
        if (_CpriValue != null) ((ASTNode) _CpriValue).setParent(this);
        this._CyloflValue = _CyloflValue;
        if (_CyloflValue != null) ((ASTNode) _CyloflValue).setParent(this);
        this._DenValue = _DenValue;
        if (_DenValue != null) ((ASTNode) _DenValue).setParent(this);
        this._DiagnsValue = _DiagnsValue;
        if (_DiagnsValue != null) ((ASTNode) _DiagnsValue).setParent(this);
        this._DsorgValue = _DsorgValue;
        if (_DsorgValue != null) ((ASTNode) _DsorgValue).setParent(this);
        this._EroptValue = _EroptValue;
        if (_EroptValue != null) ((ASTNode) _EroptValue).setParent(this);
        this._FuncValue = _FuncValue;
        if (_FuncValue != null) ((ASTNode) _FuncValue).setParent(this);
        this._GncpValue = _GncpValue;
        if (_GncpValue != null) ((ASTNode) _GncpValue).setParent(this);
        this._IntvlValue = _IntvlValue;
        if (_IntvlValue != null) ((ASTNode) _IntvlValue).setParent(this);
        this._IpltxidValue = _IpltxidValue;
        if (_IpltxidValue != null) ((ASTNode) _IpltxidValue).setParent(this);
        this._LimctValue = _LimctValue;
        if (_LimctValue != null) ((ASTNode) _LimctValue).setParent(this);
        this._ModeValue = _ModeValue;
        if (_ModeValue != null) ((ASTNode) _ModeValue).setParent(this);
        this._NcpValue = _NcpValue;
        if (_NcpValue != null) ((ASTNode) _NcpValue).setParent(this);
        this._NtmValue = _NtmValue;
        if (_NtmValue != null) ((ASTNode) _NtmValue).setParent(this);
        this._OptcdValue = _OptcdValue;
        if (_OptcdValue != null) ((ASTNode) _OptcdValue).setParent(this);
        this._PciValue = _PciValue;
        if (_PciValue != null) ((ASTNode) _PciValue).setParent(this);
        this._PrtspValue = _PrtspValue;
        if (_PrtspValue != null) ((ASTNode) _PrtspValue).setParent(this);
        this._ReserveValue = _ReserveValue;
        if (_ReserveValue != null) ((ASTNode) _ReserveValue).setParent(this);
        this._RkpValue = _RkpValue;
        if (_RkpValue != null) ((ASTNode) _RkpValue).setParent(this);
        this._StackValue = _StackValue;
        if (_StackValue != null) ((ASTNode) _StackValue).setParent(this);
        this._ThreshValue = _ThreshValue;
        if (_ThreshValue != null) ((ASTNode) _ThreshValue).setParent(this);
        this._TrtchValue = _TrtchValue;
        if (_TrtchValue != null) ((ASTNode) _TrtchValue).setParent(this);
        // Runs only after every field and parent link is set, so whatever it does sees a fully
        // populated node.
        initialize();
    }

    /**
     * Builds a new raw list on each call with exactly 33 entries, nulls included, so each slot
     * keeps a fixed index. For example, index 0 is the dataset name, index 1 the keyword and index
     * 32 the TRTCH value. Editing the returned list does not change this node's fields.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        // Absent slots are added as null rather than skipped; callers that iterate must tolerate
        // null elements and must not rely on the size to count present children.
        list.add(_Datasetname);
        list.add(_Keyword);
        list.add(_BfalnValue);
        list.add(_BftekValue);
        list.add(_BufinValue);
        list.add(_BuflValue);
        list.add(_BufmaxValue);
        list.add(_BufnoValue);
        list.add(_BufoffValue);
        list.add(_BufoutValue);
        list.add(_BufsizeValue);
        list.add(_CpriValue);
        list.add(_CyloflValue);
        list.add(_DenValue);
        list.add(_DiagnsValue);
        list.add(_DsorgValue);
        list.add(_EroptValue);
        list.add(_FuncValue);
        list.add(_GncpValue);
        list.add(_IntvlValue);
        list.add(_IpltxidValue);
        list.add(_LimctValue);
        list.add(_ModeValue);
        list.add(_NcpValue);
        list.add(_NtmValue);
        list.add(_OptcdValue);
        list.add(_PciValue);
        list.add(_PrtspValue);
        list.add(_ReserveValue);
        list.add(_RkpValue);
        list.add(_StackValue);
        list.add(_ThreshValue);
        list.add(_TrtchValue);
        return list;
    }

    /**
     * Two nodes are equal only if the base-class comparison passes and all 33 slots match
     * pairwise. Slots are compared with their own equals, so the depth of the comparison depends
     * on the child classes.
     */
    public boolean equals(Object o)
    {
        // Identity short-cut: a node always equals itself without walking the slots.
        if (o == this) return true;
        // Rejects null and any object that is not a DcbSubParm, since instanceof is false for
        // null.
        if (! (o instanceof DcbSubParm)) return false;
        // Base-class state is checked before any slot, so nodes that differ there never reach the
        // slot loop.
        if (! super.equals(o)) return false;
        DcbSubParm other = (DcbSubParm) o;
        // Null-safe slot test repeated for every field: two nulls match, null against non-null
        // fails, and otherwise the receiver's child decides. The first mismatch returns false at
        // once.
        if (_Datasetname == null) { if (other._Datasetname != null) return false; }
        else if (! _Datasetname.equals(other._Datasetname)) return false;
        if (_Keyword == null) { if (other._Keyword != null) return false; }
        else if (! _Keyword.equals(other._Keyword)) return false;
        if (_BfalnValue == null) { if (other._BfalnValue != null) return false; }
        else if (! _BfalnValue.equals(other._BfalnValue)) return false;
        if (_BftekValue == null) { if (other._BftekValue != null) return false; }
        else if (! _BftekValue.equals(other._BftekValue)) return false;
        if (_BufinValue == null) { if (other._BufinValue != null) return false; }
        else if (! _BufinValue.equals(other._BufinValue)) return false;
        if (_BuflValue == null) { if (other._BuflValue != null) return false; }
        else if (! _BuflValue.equals(other._BuflValue)) return false;
        if (_BufmaxValue == null) { if (other._BufmaxValue != null) return false; }
        else if (! _BufmaxValue.equals(other._BufmaxValue)) return false;
        if (_BufnoValue == null) { if (other._BufnoValue != null) return false; }
        else if (! _BufnoValue.equals(other._BufnoValue)) return false;
        if (_BufoffValue == null) { if (other._BufoffValue != null) return false; }
        else if (! _BufoffValue.equals(other._BufoffValue)) return false;
        if (_BufoutValue == null) { if (other._BufoutValue != null) return false; }
        else if (! _BufoutValue.equals(other._BufoutValue)) return false;
        if (_BufsizeValue == null) { if (other._BufsizeValue != null) return false; }
        else if (! _BufsizeValue.equals(other._BufsizeValue)) return false;
        if (_CpriValue == null) { if (other._CpriValue != null) return false; }
        else if (! _CpriValue.equals(other._CpriValue)) return false;
        if (_CyloflValue == null) { if (other._CyloflValue != null) return false; }
        else if (! _CyloflValue.equals(other._CyloflValue)) return false;
        if (_DenValue == null) { if (other._DenValue != null) return false; }
        else if (! _DenValue.equals(other._DenValue)) return false;
        if (_DiagnsValue == null) { if (other._DiagnsValue != null) return false; }
        else if (! _DiagnsValue.equals(other._DiagnsValue)) return false;
        if (_DsorgValue == null) { if (other._DsorgValue != null) return false; }
        else if (! _DsorgValue.equals(other._DsorgValue)) return false;
        if (_EroptValue == null) { if (other._EroptValue != null) return false; }
        else if (! _EroptValue.equals(other._EroptValue)) return false;
        if (_FuncValue == null) { if (other._FuncValue != null) return false; }
        else if (! _FuncValue.equals(other._FuncValue)) return false;
        if (_GncpValue == null) { if (other._GncpValue != null) return false; }
        else if (! _GncpValue.equals(other._GncpValue)) return false;
        if (_IntvlValue == null) { if (other._IntvlValue != null) return false; }
        else if (! _IntvlValue.equals(other._IntvlValue)) return false;
        if (_IpltxidValue == null) { if (other._IpltxidValue != null) return false; }
        else if (! _IpltxidValue.equals(other._IpltxidValue)) return false;
        if (_LimctValue == null) { if (other._LimctValue != null) return false; }
        else if (! _LimctValue.equals(other._LimctValue)) return false;
        if (_ModeValue == null) { if (other._ModeValue != null) return false; }
        else if (! _ModeValue.equals(other._ModeValue)) return false;
        if (_NcpValue == null) { if (other._NcpValue != null) return false; }
        else if (! _NcpValue.equals(other._NcpValue)) return false;
        if (_NtmValue == null) { if (other._NtmValue != null) return false; }
        else if (! _NtmValue.equals(other._NtmValue)) return false;
        if (_OptcdValue == null) { if (other._OptcdValue != null) return false; }
        else if (! _OptcdValue.equals(other._OptcdValue)) return false;
        if (_PciValue == null) { if (other._PciValue != null) return false; }
        else if (! _PciValue.equals(other._PciValue)) return false;
        if (_PrtspValue == null) { if (other._PrtspValue != null) return false; }
        else if (! _PrtspValue.equals(other._PrtspValue)) return false;
        if (_ReserveValue == null) { if (other._ReserveValue != null) return false; }
        else if (! _ReserveValue.equals(other._ReserveValue)) return false;
        if (_RkpValue == null) { if (other._RkpValue != null) return false; }
        else if (! _RkpValue.equals(other._RkpValue)) return false;
        if (_StackValue == null) { if (other._StackValue != null) return false; }
        else if (! _StackValue.equals(other._StackValue)) return false;
        if (_ThreshValue == null) { if (other._ThreshValue != null) return false; }
        else if (! _ThreshValue.equals(other._ThreshValue)) return false;
        if (_TrtchValue == null) { if (other._TrtchValue != null) return false; }
        else if (! _TrtchValue.equals(other._TrtchValue)) return false;
        // Reached only when every one of the 33 slots matched.
        return true;
    }

    /**
     * Combines the base hash with each slot's hash in the same order as equals, using 0 for an
     * absent slot. Any slot added to equals must be added here too, or equal nodes could hash
     * differently.
     */
    public int hashCode()
    {
        // Seeding with the base hash keeps nodes that differ only in base state apart.
        int hash = super.hashCode();
        // Each step multiplies the running value by 31 and adds the slot's hash. With a base hash
        // of 1, a dataset name hashing to 5 and a null keyword, this gives 1*31+5 = 36, then
        // 36*31+0 = 1116. Int overflow wraps silently over the 33 steps, which is expected.
        hash = hash * 31 + (_Datasetname == null ? 0 : _Datasetname.hashCode());
        hash = hash * 31 + (_Keyword == null ? 0 : _Keyword.hashCode());
        hash = hash * 31 + (_BfalnValue == null ? 0 : _BfalnValue.hashCode());
        hash = hash * 31 + (_BftekValue == null ? 0 : _BftekValue.hashCode());
        hash = hash * 31 + (_BufinValue == null ? 0 : _BufinValue.hashCode());
        hash = hash * 31 + (_BuflValue == null ? 0 : _BuflValue.hashCode());
        hash = hash * 31 + (_BufmaxValue == null ? 0 : _BufmaxValue.hashCode());
        hash = hash * 31 + (_BufnoValue == null ? 0 : _BufnoValue.hashCode());
        hash = hash * 31 + (_BufoffValue == null ? 0 : _BufoffValue.hashCode());
        hash = hash * 31 + (_BufoutValue == null ? 0 : _BufoutValue.hashCode());
        hash = hash * 31 + (_BufsizeValue == null ? 0 : _BufsizeValue.hashCode());
        hash = hash * 31 + (_CpriValue == null ? 0 : _CpriValue.hashCode());
        hash = hash * 31 + (_CyloflValue == null ? 0 : _CyloflValue.hashCode());
        hash = hash * 31 + (_DenValue == null ? 0 : _DenValue.hashCode());
        hash = hash * 31 + (_DiagnsValue == null ? 0 : _DiagnsValue.hashCode());
        hash = hash * 31 + (_DsorgValue == null ? 0 : _DsorgValue.hashCode());
        hash = hash * 31 + (_EroptValue == null ? 0 : _EroptValue.hashCode());
        hash = hash * 31 + (_FuncValue == null ? 0 : _FuncValue.hashCode());
        hash = hash * 31 + (_GncpValue == null ? 0 : _GncpValue.hashCode());
        hash = hash * 31 + (_IntvlValue == null ? 0 : _IntvlValue.hashCode());
        hash = hash * 31 + (_IpltxidValue == null ? 0 : _IpltxidValue.hashCode());
        hash = hash * 31 + (_LimctValue == null ? 0 : _LimctValue.hashCode());
        hash = hash * 31 + (_ModeValue == null ? 0 : _ModeValue.hashCode());
        hash = hash * 31 + (_NcpValue == null ? 0 : _NcpValue.hashCode());
        hash = hash * 31 + (_NtmValue == null ? 0 : _NtmValue.hashCode());
        hash = hash * 31 + (_OptcdValue == null ? 0 : _OptcdValue.hashCode());
        hash = hash * 31 + (_PciValue == null ? 0 : _PciValue.hashCode());
        hash = hash * 31 + (_PrtspValue == null ? 0 : _PrtspValue.hashCode());
        hash = hash * 31 + (_ReserveValue == null ? 0 : _ReserveValue.hashCode());
        hash = hash * 31 + (_RkpValue == null ? 0 : _RkpValue.hashCode());
        hash = hash * 31 + (_StackValue == null ? 0 : _StackValue.hashCode());
        hash = hash * 31 + (_ThreshValue == null ? 0 : _ThreshValue.hashCode());
        // Last slot; changing the slot order here changes every hash value even though equality
        // stays the same.
        hash = hash * 31 + (_TrtchValue == null ? 0 : _TrtchValue.hashCode());
        // Equal nodes yield equal results because the same fields feed both methods in the same
        // order.
        return hash;
    }

    /**
     * Entry point for traversal. It expects the visitor to be a Visitor as well as an IAstVisitor;
     * any other visitor fails with ClassCastException at the cast below.
     */
    public void accept(IAstVisitor v)
    {
        // When preVisit declines, this node and its whole subtree are skipped, and neither
        // endVisit nor postVisit runs for it.
        if (! v.preVisit(this)) return;
        // Delegates the visit, the child walk and endVisit to enter.
        enter((Visitor) v);
        // Runs after endVisit inside enter has finished, so postVisit sees the subtree already
        // traversed.
        v.postVisit(this);
    }

    /**
     * Calls visit, walks the non-null children in slot order, then calls endVisit. Each child is
     * entered through its own accept, so preVisit and postVisit also apply to every child.
     */
    public void enter(Visitor v)
    {
        // The visitor's return value decides whether the children are visited; false prunes the
        // subtree but still lets endVisit run.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // Null slots are skipped, so a subparameter that has only a keyword and one value
            // visits just those two children, in field order.
            if (_Datasetname != null) _Datasetname.accept(v);
            if (_Keyword != null) _Keyword.accept(v);
            if (_BfalnValue != null) _BfalnValue.accept(v);
            if (_BftekValue != null) _BftekValue.accept(v);
            if (_BufinValue != null) _BufinValue.accept(v);
            if (_BuflValue != null) _BuflValue.accept(v);
            if (_BufmaxValue != null) _BufmaxValue.accept(v);
            if (_BufnoValue != null) _BufnoValue.accept(v);
            if (_BufoffValue != null) _BufoffValue.accept(v);
            if (_BufoutValue != null) _BufoutValue.accept(v);
            if (_BufsizeValue != null) _BufsizeValue.accept(v);
            if (_CpriValue != null) _CpriValue.accept(v);
            if (_CyloflValue != null) _CyloflValue.accept(v);
            if (_DenValue != null) _DenValue.accept(v);
            if (_DiagnsValue != null) _DiagnsValue.accept(v);
            if (_DsorgValue != null) _DsorgValue.accept(v);
            if (_EroptValue != null) _EroptValue.accept(v);
            if (_FuncValue != null) _FuncValue.accept(v);
            if (_GncpValue != null) _GncpValue.accept(v);
            if (_IntvlValue != null) _IntvlValue.accept(v);
            if (_IpltxidValue != null) _IpltxidValue.accept(v);
            if (_LimctValue != null) _LimctValue.accept(v);
            if (_ModeValue != null) _ModeValue.accept(v);
            if (_NcpValue != null) _NcpValue.accept(v);
            if (_NtmValue != null) _NtmValue.accept(v);
            if (_OptcdValue != null) _OptcdValue.accept(v);
            if (_PciValue != null) _PciValue.accept(v);
            if (_PrtspValue != null) _PrtspValue.accept(v);
            if (_ReserveValue != null) _ReserveValue.accept(v);
            if (_RkpValue != null) _RkpValue.accept(v);
            if (_StackValue != null) _StackValue.accept(v);
            if (_ThreshValue != null) _ThreshValue.accept(v);
            if (_TrtchValue != null) _TrtchValue.accept(v);
        }
        // Runs whether or not the children were visited, which keeps visit and endVisit paired for
        // every node that got past preVisit.
        v.endVisit(this);
    }
}
