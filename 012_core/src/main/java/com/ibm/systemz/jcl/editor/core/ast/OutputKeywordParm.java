/*
 * Represents one parsed keyword parameter as a syntax-tree node: a keyword token plus a fixed set
 * of optional value children, of which the constructor usually receives most as null. The
 * constructor stores each child and links every non-null one back to this node as its parent, then
 * calls initialize. After that, getAllChildren, enter, equals and hashCode all walk the children
 * in the same declaration order. Traversal runs through accept, which consults the visitor's
 * preVisit, delegates to enter for the visit/children/endVisit sequence, then calls postVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Node type whose only required child is the keyword token; every value field after it may be
 * null. Instances are meant to be built once through the constructor, since no setters exist and
 * the parent links are set only there.
 */
public class OutputKeywordParm extends ASTNode implements IOutputKeywordParm
{
    /**
     * Required keyword token: unlike the value fields, it is dereferenced without a null check in
     * the constructor, enter, equals and hashCode, so it must never be null.
     */
    private ASTNodeToken _Keyword;
    /**
     * First of the optional value fields. Each one holds null when the constructor received null
     * for it, and that null is preserved rather than replaced by a placeholder node.
     */
    private IAddressValue _AddressValue;
    private IAfpparmsValue _AfpparmsValue;
    private IAfpstatsValue _AfpstatsValue;
    private IBuildingValue _BuildingValue;
    private ICkptlineValue _CkptlineValue;
    private ICkptpageValue _CkptpageValue;
    private ICkptsecValue _CkptsecValue;
    private IOutputClassValue _OutputClassValue;
    private IColormapValue _ColormapValue;
    private ICompactValue _CompactValue;
    private IComsetupValue _ComsetupValue;
    /**
     * Typed with a concrete class rather than an interface, so only that class or a subclass can
     * be stored here, unlike most neighbouring fields.
     */
    private ControlValue _ControlValue;
    private ICopycntValue _CopycntValue;
    /**
     * Another concrete-class field; like every value child it still must be an ASTNode at run
     * time, because the constructor casts it to ASTNode to set the parent.
     */
    private DatackValue _DatackValue;
    private IDefaultValue _DefaultValue;
    private IDeptValue _DeptValue;
    private IDpagelblValue _DpagelblValue;
    /**
     * Concrete-class field; equality and hashing of this node depend on that class's own equals
     * and hashCode.
     */
    private DuplexValue _DuplexValue;
    private IFcbValue _FcbValue;
    private IFormdefValue _FormdefValue;
    /**
     * Concrete-class field; any code that reads it through getFormlenValue gets the class type
     * directly and needs no cast.
     */
    private FormlenValue _FormlenValue;
    private IFormsValue _FormsValue;
    private IFssdataValue _FssdataValue;
    private IGroupidValue _GroupidValue;
    private IIndexValue _IndexValue;
    private IIntrayValue _IntrayValue;
    /**
     * Concrete-class field, visited, listed, compared and hashed in the same slot order as its
     * declaration.
     */
    private JesdsValue _JesdsValue;
    private ILindexValue _LindexValue;
    private ILinectValue _LinectValue;
    private IMailbccValue _MailbccValue;
    private IMailccValue _MailccValue;
    private IMailfileValue _MailfileValue;
    private IMailfromValue _MailfromValue;
    private IMailtoValue _MailtoValue;
    private IPreferredNameParmValue _PreferredNameParmValue;
    private INotifyOutputValue _NotifyOutputValue;
    /**
     * Four fields share one value type and differ only by position; each is stored, visited,
     * compared and hashed in its own slot, so swapping two of them produces a different node even
     * if the values are equal.
     */
    private OffsetParmValue _OffsetxbValue;
    private OffsetParmValue _OffsetxfValue;
    private OffsetParmValue _OffsetybValue;
    private OffsetParmValue _OffsetyfValue;
    private IOutbinValue _OutbinValue;
    private IOutdispValue _OutdispValue;
    private IOverlaybValue _OverlaybValue;
    private IOverlayfValue _OverlayfValue;
    private IOvflValue _OvflValue;
    private IPagedefValue _PagedefValue;
    private IPimsgValue _PimsgValue;
    private IPortnoValue _PortnoValue;
    private IPrmodeValue _PrmodeValue;
    private IPrtattrsValue _PrtattrsValue;
    private IPrterrorValue _PrterrorValue;
    private IPrtoptnsValue _PrtoptnsValue;
    private IPrtqueueValue _PrtqueueValue;
    private IPrtyValue _PrtyValue;
    private IReplytoValue _ReplytoValue;
    private IResfmtValue _ResfmtValue;
    private IRetainfValue _RetainfValue;
    private IRetainsValue _RetainsValue;
    private IRetrylValue _RetrylValue;
    private IRetrytValue _RetrytValue;
    private IRoomValue _RoomValue;
    /**
     * Shares its value type with the trace field declared below; the two are distinguished only by
     * which field holds the value.
     */
    private YesNoValue _SysareaValue;
    private IThreshldValue _ThreshldValue;
    private ITitleValue _TitleValue;
    /**
     * Second field of the shared yes/no type; kept separate from the system-area field in every
     * walk and comparison.
     */
    private YesNoValue _TrcValue;
    private IUcsOutputValue _UcsOutputValue;
    private IUserdataParmValue _UserdataParmValue;
    private IUserlibValue _UserlibValue;
    /**
     * Concrete-class field; its position near the end fixes where it appears in getAllChildren and
     * in the hash sequence.
     */
    private UserpathValue _UserpathValue;
    /**
     * Last child slot: it is the final list entry, the last child visited, the last field
     * compared, and the last term mixed into the hash.
     */
    private IWriterValue _WriterValue;

    /**
     * Returns the stored keyword token; because the constructor sets its parent unconditionally, a
     * constructed node always has a non-null keyword here.
     */
    public ASTNodeToken getKeyword() {
        return _Keyword;
    }

    /**
     * Returns the stored reference itself, or null when the constructor received null; callers
     * must null-check before use, as enter does.
     */
    public IAddressValue getAddressValue() {
        return _AddressValue;
    }

    public IAfpparmsValue getAfpparmsValue() {
        return _AfpparmsValue;
    }

    public IAfpstatsValue getAfpstatsValue() {
        return _AfpstatsValue;
    }

    public IBuildingValue getBuildingValue() {
        return _BuildingValue;
    }

    public ICkptlineValue getCkptlineValue() {
        return _CkptlineValue;
    }

    public ICkptpageValue getCkptpageValue() {
        return _CkptpageValue;
    }

    public ICkptsecValue getCkptsecValue() {
        return _CkptsecValue;
    }

    public IOutputClassValue getOutputClassValue() {
        return _OutputClassValue;
    }

    public IColormapValue getColormapValue() {
        return _ColormapValue;
    }

    public ICompactValue getCompactValue() {
        return _CompactValue;
    }

    public IComsetupValue getComsetupValue() {
        return _ComsetupValue;
    }

    /**
     * Returns the concrete control type, not an interface, so callers can use class members
     * without casting; null when absent.
     */
    public ControlValue getControlValue() {
        return _ControlValue;
    }

    public ICopycntValue getCopycntValue() {
        return _CopycntValue;
    }

    /**
     * Returns the stored concrete-class child or null; the same object is reachable through
     * getAllChildren at its fixed list position.
     */
    public DatackValue getDatackValue() {
        return _DatackValue;
    }

    public IDefaultValue getDefaultValue() {
        return _DefaultValue;
    }

    public IDeptValue getDeptValue() {
        return _DeptValue;
    }

    public IDpagelblValue getDpagelblValue() {
        return _DpagelblValue;
    }

    /**
     * Returns the stored child or null; the returned node's parent is this node whenever it is
     * non-null, because the constructor set it.
     */
    public DuplexValue getDuplexValue() {
        return _DuplexValue;
    }

    public IFcbValue getFcbValue() {
        return _FcbValue;
    }

    public IFormdefValue getFormdefValue() {
        return _FormdefValue;
    }

    /**
     * Returns the stored concrete-class child or null, with no copying or lazy creation.
     */
    public FormlenValue getFormlenValue() {
        return _FormlenValue;
    }

    public IFormsValue getFormsValue() {
        return _FormsValue;
    }

    public IFssdataValue getFssdataValue() {
        return _FssdataValue;
    }

    public IGroupidValue getGroupidValue() {
        return _GroupidValue;
    }

    public IIndexValue getIndexValue() {
        return _IndexValue;
    }

    public IIntrayValue getIntrayValue() {
        return _IntrayValue;
    }

    /**
     * Returns the concrete-class child or null; the value participates in equals, so changing it
     * through its own mutators would change this node's equality.
     */
    public JesdsValue getJesdsValue() {
        return _JesdsValue;
    }

    public ILindexValue getLindexValue() {
        return _LindexValue;
    }

    public ILinectValue getLinectValue() {
        return _LinectValue;
    }

    public IMailbccValue getMailbccValue() {
        return _MailbccValue;
    }

    public IMailccValue getMailccValue() {
        return _MailccValue;
    }

    public IMailfileValue getMailfileValue() {
        return _MailfileValue;
    }

    public IMailfromValue getMailfromValue() {
        return _MailfromValue;
    }

    public IMailtoValue getMailtoValue() {
        return _MailtoValue;
    }

    public IPreferredNameParmValue getPreferredNameParmValue() {
        return _PreferredNameParmValue;
    }

    public INotifyOutputValue getNotifyOutputValue() {
        return _NotifyOutputValue;
    }

    /**
     * One of four getters returning the shared offset type; each returns only its own slot, so a
     * caller must pick the getter matching the position it wants.
     */
    public OffsetParmValue getOffsetxbValue() {
        return _OffsetxbValue;
    }

    public OffsetParmValue getOffsetxfValue() {
        return _OffsetxfValue;
    }

    public OffsetParmValue getOffsetybValue() {
        return _OffsetybValue;
    }

    public OffsetParmValue getOffsetyfValue() {
        return _OffsetyfValue;
    }

    public IOutbinValue getOutbinValue() {
        return _OutbinValue;
    }

    public IOutdispValue getOutdispValue() {
        return _OutdispValue;
    }

    public IOverlaybValue getOverlaybValue() {
        return _OverlaybValue;
    }

    public IOverlayfValue getOverlayfValue() {
        return _OverlayfValue;
    }

    public IOvflValue getOvflValue() {
        return _OvflValue;
    }

    public IPagedefValue getPagedefValue() {
        return _PagedefValue;
    }

    public IPimsgValue getPimsgValue() {
        return _PimsgValue;
    }

    public IPortnoValue getPortnoValue() {
        return _PortnoValue;
    }

    public IPrmodeValue getPrmodeValue() {
        return _PrmodeValue;
    }

    public IPrtattrsValue getPrtattrsValue() {
        return _PrtattrsValue;
    }

    public IPrterrorValue getPrterrorValue() {
        return _PrterrorValue;
    }

    public IPrtoptnsValue getPrtoptnsValue() {
        return _PrtoptnsValue;
    }

    public IPrtqueueValue getPrtqueueValue() {
        return _PrtqueueValue;
    }

    public IPrtyValue getPrtyValue() {
        return _PrtyValue;
    }

    public IReplytoValue getReplytoValue() {
        return _ReplytoValue;
    }

    public IResfmtValue getResfmtValue() {
        return _ResfmtValue;
    }

    public IRetainfValue getRetainfValue() {
        return _RetainfValue;
    }

    public IRetainsValue getRetainsValue() {
        return _RetainsValue;
    }

    public IRetrylValue getRetrylValue() {
        return _RetrylValue;
    }

    public IRetrytValue getRetrytValue() {
        return _RetrytValue;
    }

    public IRoomValue getRoomValue() {
        return _RoomValue;
    }

    /**
     * Returns the system-area value of the shared yes/no type, or null; the trace value of the
     * same type is available only through getTrcValue.
     */
    public YesNoValue getSysareaValue() {
        return _SysareaValue;
    }

    public IThreshldValue getThreshldValue() {
        return _ThreshldValue;
    }

    public ITitleValue getTitleValue() {
        return _TitleValue;
    }

    /**
     * Returns the trace value of the shared yes/no type, or null when the constructor was given
     * null.
     */
    public YesNoValue getTrcValue() {
        return _TrcValue;
    }

    public IUcsOutputValue getUcsOutputValue() {
        return _UcsOutputValue;
    }

    public IUserdataParmValue getUserdataParmValue() {
        return _UserdataParmValue;
    }

    public IUserlibValue getUserlibValue() {
        return _UserlibValue;
    }

    /**
     * Returns the concrete-class path child or null.
     */
    public UserpathValue getUserpathValue() {
        return _UserpathValue;
    }

    /**
     * Returns the last child slot, or null; like every getter it performs no lookup and simply
     * reads the field.
     */
    public IWriterValue getWriterValue() {
        return _WriterValue;
    }

    /**
     * Parameters follow the field order exactly, so a caller passing arguments by position must
     * keep that order; passing two same-typed values such as the offsets or the yes/no values in
     * swapped positions compiles but stores them in the wrong slots.
     */
    public OutputKeywordParm(IToken leftIToken,
                             IToken rightIToken,
                             ASTNodeToken _Keyword,
                             IAddressValue _AddressValue,
                             IAfpparmsValue _AfpparmsValue,
                             IAfpstatsValue _AfpstatsValue,
                             IBuildingValue _BuildingValue,
                             ICkptlineValue _CkptlineValue,
                             ICkptpageValue _CkptpageValue,
                             ICkptsecValue _CkptsecValue,
                             IOutputClassValue _OutputClassValue,
                             IColormapValue _ColormapValue,
                             ICompactValue _CompactValue,
                             IComsetupValue _ComsetupValue,
                             ControlValue _ControlValue,
                             ICopycntValue _CopycntValue,
                             DatackValue _DatackValue,
                             IDefaultValue _DefaultValue,
                             IDeptValue _DeptValue,
                             IDpagelblValue _DpagelblValue,
                             DuplexValue _DuplexValue,
                             IFcbValue _FcbValue,
                             IFormdefValue _FormdefValue,
                             FormlenValue _FormlenValue,
                             IFormsValue _FormsValue,
                             IFssdataValue _FssdataValue,
                             IGroupidValue _GroupidValue,
                             IIndexValue _IndexValue,
                             IIntrayValue _IntrayValue,
                             JesdsValue _JesdsValue,
                             ILindexValue _LindexValue,
                             ILinectValue _LinectValue,
                             IMailbccValue _MailbccValue,
                             IMailccValue _MailccValue,
                             IMailfileValue _MailfileValue,
                             IMailfromValue _MailfromValue,
                             IMailtoValue _MailtoValue,
                             IPreferredNameParmValue _PreferredNameParmValue,
                             INotifyOutputValue _NotifyOutputValue,
                             OffsetParmValue _OffsetxbValue,
                             OffsetParmValue _OffsetxfValue,
                             OffsetParmValue _OffsetybValue,
                             OffsetParmValue _OffsetyfValue,
                             IOutbinValue _OutbinValue,
                             IOutdispValue _OutdispValue,
                             IOverlaybValue _OverlaybValue,
                             IOverlayfValue _OverlayfValue,
                             IOvflValue _OvflValue,
                             IPagedefValue _PagedefValue,
                             IPimsgValue _PimsgValue,
                             IPortnoValue _PortnoValue,
                             IPrmodeValue _PrmodeValue,
                             IPrtattrsValue _PrtattrsValue,
                             IPrterrorValue _PrterrorValue,
                             IPrtoptnsValue _PrtoptnsValue,
                             IPrtqueueValue _PrtqueueValue,
                             IPrtyValue _PrtyValue,
                             IReplytoValue _ReplytoValue,
                             IResfmtValue _ResfmtValue,
                             IRetainfValue _RetainfValue,
                             IRetainsValue _RetainsValue,
                             IRetrylValue _RetrylValue,
                             IRetrytValue _RetrytValue,
                             IRoomValue _RoomValue,
                             YesNoValue _SysareaValue,
                             IThreshldValue _ThreshldValue,
                             ITitleValue _TitleValue,
                             YesNoValue _TrcValue,
                             IUcsOutputValue _UcsOutputValue,
                             IUserdataParmValue _UserdataParmValue,
                             IUserlibValue _UserlibValue,
                             UserpathValue _UserpathValue,
                             IWriterValue _WriterValue)
    {
        // Hands the first and last tokens of the parsed span to the base node before any child is
        // stored.
        super(leftIToken, rightIToken);

        // Keyword is stored and parented with no null guard, so a null keyword throws
        // NullPointerException here and a non-ASTNode keyword is impossible given its declared
        // type.
        this._Keyword = _Keyword;
        ((ASTNode)_Keyword).setParent(this);
        // Each optional child follows the same two-step pattern: store the reference, then, only
        // if it is non-null, cast it to ASTNode and make this node its parent, so a child
        // implementation that is not an ASTNode throws ClassCastException.
        this._AddressValue = _AddressValue;
        if (_AddressValue != null) ((ASTNode) _AddressValue).setParent(this);
        this._AfpparmsValue = _AfpparmsValue;
        if (_AfpparmsValue != null) ((ASTNode) _AfpparmsValue).setParent(this);
        this._AfpstatsValue = _AfpstatsValue;
        if (_AfpstatsValue != null) ((ASTNode) _AfpstatsValue).setParent(this);
        this._BuildingValue = _BuildingValue;
        if (_BuildingValue != null) ((ASTNode) _BuildingValue).setParent(this);
        this._CkptlineValue = _CkptlineValue;
        if (_CkptlineValue != null) ((ASTNode) _CkptlineValue).setParent(this);
        this._CkptpageValue = _CkptpageValue;
        if (_CkptpageValue != null) ((ASTNode) _CkptpageValue).setParent(this);
        this._CkptsecValue = _CkptsecValue;
        if (_CkptsecValue != null) ((ASTNode) _CkptsecValue).setParent(this);
        this._OutputClassValue = _OutputClassValue;
        if (_OutputClassValue != null) ((ASTNode) _OutputClassValue).setParent(this);
        this._ColormapValue = _ColormapValue;
        if (_ColormapValue != null) ((ASTNode) _ColormapValue).setParent(this);
        this._CompactValue = _CompactValue;
        if (_CompactValue != null) ((ASTNode) _CompactValue).setParent(this);
        this._ComsetupValue = _ComsetupValue;
        if (_ComsetupValue != null) ((ASTNode) _ComsetupValue).setParent(this);
        // Concrete-class children go through the same cast as interface-typed ones, so the pattern
        // stays uniform regardless of declared type.
        this._ControlValue = _ControlValue;
        if (_ControlValue != null) ((ASTNode) _ControlValue).setParent(this);
        this._CopycntValue = _CopycntValue;
        if (_CopycntValue != null) ((ASTNode) _CopycntValue).setParent(this);
        this._DatackValue = _DatackValue;
        if (_DatackValue != null) ((ASTNode) _DatackValue).setParent(this);
        this._DefaultValue = _DefaultValue;
        if (_DefaultValue != null) ((ASTNode) _DefaultValue).setParent(this);
        this._DeptValue = _DeptValue;
        if (_DeptValue != null) ((ASTNode) _DeptValue).setParent(this);
        this._DpagelblValue = _DpagelblValue;
        if (_DpagelblValue != null) ((ASTNode) _DpagelblValue).setParent(this);
        this._DuplexValue = _DuplexValue;
        if (_DuplexValue != null) ((ASTNode) _DuplexValue).setParent(this);
        this._FcbValue = _FcbValue;
        if (_FcbValue != null) ((ASTNode) _FcbValue).setParent(this);
        this._FormdefValue = _FormdefValue;
        if (_FormdefValue != null) ((ASTNode) _FormdefValue).setParent(this);
        this._FormlenValue = _FormlenValue;
        if (_FormlenValue != null) ((ASTNode) _FormlenValue).setParent(this);
        this._FormsValue = _FormsValue;
        if (_FormsValue != null) ((ASTNode) _FormsValue).setParent(this);
        this._FssdataValue = _FssdataValue;
        if (_FssdataValue != null) ((ASTNode) _FssdataValue).setParent(this);
        this._GroupidValue = _GroupidValue;
        if (_GroupidValue != null) ((ASTNode) _GroupidValue).setParent(this);
        this._IndexValue = _IndexValue;
        if (_IndexValue != null) ((ASTNode) _IndexValue).setParent(this);
        this._IntrayValue = _IntrayValue;
        if (_IntrayValue != null) ((ASTNode) _IntrayValue).setParent(this);
        this._JesdsValue = _JesdsValue;
        if (_JesdsValue != null) ((ASTNode) _JesdsValue).setParent(this);
        this._LindexValue = _LindexValue;
        if (_LindexValue != null) ((ASTNode) _LindexValue).setParent(this);
        this._LinectValue = _LinectValue;
        if (_LinectValue != null) ((ASTNode) _LinectValue).setParent(this);
        this._MailbccValue = _MailbccValue;
        if (_MailbccValue != null) ((ASTNode) _MailbccValue).setParent(this);
        this._MailccValue = _MailccValue;
        if (_MailccValue != null) ((ASTNode) _MailccValue).setParent(this);
        this._MailfileValue = _MailfileValue;
        if (_MailfileValue != null) ((ASTNode) _MailfileValue).setParent(this);
        this._MailfromValue = _MailfromValue;
        if (_MailfromValue != null) ((ASTNode) _MailfromValue).setParent(this);
        this._MailtoValue = _MailtoValue;
        if (_MailtoValue != null) ((ASTNode) _MailtoValue).setParent(this);
        this._PreferredNameParmValue = _PreferredNameParmValue;
        if (_PreferredNameParmValue != null) ((ASTNode) _PreferredNameParmValue).setParent(this);
        this._NotifyOutputValue = _NotifyOutputValue;
        if (_NotifyOutputValue != null) ((ASTNode) _NotifyOutputValue).setParent(this);
        // The four offset children are parented independently; if the same object were passed for
        // two slots, its parent would still be this node, but it would be stored twice.
        this._OffsetxbValue = _OffsetxbValue;
        if (_OffsetxbValue != null) ((ASTNode) _OffsetxbValue).setParent(this);
        this._OffsetxfValue = _OffsetxfValue;
        if (_OffsetxfValue != null) ((ASTNode) _OffsetxfValue).setParent(this);
        this._OffsetybValue = _OffsetybValue;
        if (_OffsetybValue != null) ((ASTNode) _OffsetybValue).setParent(this);
        this._OffsetyfValue = _OffsetyfValue;
        if (_OffsetyfValue != null) ((ASTNode) _OffsetyfValue).setParent(this);
        this._OutbinValue = _OutbinValue;
        if (_OutbinValue != null) ((ASTNode) _OutbinValue).setParent(this);
        this._OutdispValue = _OutdispValue;
        if (_OutdispValue != null) ((ASTNode) _OutdispValue).setParent(this);
        this._OverlaybValue = _OverlaybValue;
        if (_OverlaybValue != null) ((ASTNode) _OverlaybValue).setParent(this);
        this._OverlayfValue = _OverlayfValue;
        if (_OverlayfValue != null) ((ASTNode) _OverlayfValue).setParent(this);
        this._OvflValue = _OvflValue;
        if (_OvflValue != null) ((ASTNode) _OvflValue).setParent(this);
        this._PagedefValue = _PagedefValue;
        if (_PagedefValue != null) ((ASTNode) _PagedefValue).setParent(this);
        this._PimsgValue = _PimsgValue;
        if (_PimsgValue != null) ((ASTNode) _PimsgValue).setParent(this);
        this._PortnoValue = _PortnoValue;
        if (_PortnoValue != null) ((ASTNode) _PortnoValue).setParent(this);
        this._PrmodeValue = _PrmodeValue;
        if (_PrmodeValue != null) ((ASTNode) _PrmodeValue).setParent(this);
        this._PrtattrsValue = _PrtattrsValue;
        if (_PrtattrsValue != null) ((ASTNode) _PrtattrsValue).setParent(this);
        this._PrterrorValue = _PrterrorValue;
        if (_PrterrorValue != null) ((ASTNode) _PrterrorValue).setParent(this);
        this._PrtoptnsValue = _PrtoptnsValue;
        if (_PrtoptnsValue != null) ((ASTNode) _PrtoptnsValue).setParent(this);
        this._PrtqueueValue = _PrtqueueValue;
        if (_PrtqueueValue != null) ((ASTNode) _PrtqueueValue).setParent(this);
        this._PrtyValue = _PrtyValue;
        if (_PrtyValue != null) ((ASTNode) _PrtyValue).setParent(this);
        this._ReplytoValue = _ReplytoValue;
        if (_ReplytoValue != null) ((ASTNode) _ReplytoValue).setParent(this);
        this._ResfmtValue = _ResfmtValue;
        if (_ResfmtValue != null) ((ASTNode) _ResfmtValue).setParent(this);
        this._RetainfValue = _RetainfValue;
        if (_RetainfValue != null) ((ASTNode) _RetainfValue).setParent(this);
        this._RetainsValue = _RetainsValue;
        if (_RetainsValue != null) ((ASTNode) _RetainsValue).setParent(this);
        this._RetrylValue = _RetrylValue;
        if (_RetrylValue != null) ((ASTNode) _RetrylValue).setParent(this);
        this._RetrytValue = _RetrytValue;
        if (_RetrytValue != null) ((ASTNode) _RetrytValue).setParent(this);
        this._RoomValue = _RoomValue;
        if (_RoomValue != null) ((ASTNode) _RoomValue).setParent(this);
        // The two yes/no-typed children are handled separately, each with its own null check.
        this._SysareaValue = _SysareaValue;
        if (_SysareaValue != null) ((ASTNode) _SysareaValue).setParent(this);
        this._ThreshldValue = _ThreshldValue;
        if (_ThreshldValue != null) ((ASTNode) _ThreshldValue).setParent(this);
        this._TitleValue = _TitleValue;
        if (_TitleValue != null) ((ASTNode) _TitleValue).setParent(this);
        this._TrcValue = _TrcValue;
        if (_TrcValue != null) ((ASTNode) _TrcValue).setParent(this);
        this._UcsOutputValue = _UcsOutputValue;
        if (_UcsOutputValue != null) ((ASTNode) _UcsOutputValue).setParent(this);
        this._UserdataParmValue = _UserdataParmValue;
        if (_UserdataParmValue != null) ((ASTNode) _UserdataParmValue).setParent(this);
        this._UserlibValue = _UserlibValue;
        if (_UserlibValue != null) ((ASTNode) _UserlibValue).setParent(this);
        this._UserpathValue = _UserpathValue;
        if (_UserpathValue != null) ((ASTNode) _UserpathValue).setParent(this);
        // Last child stored; after this step every field holds its final value.
        this._WriterValue = _WriterValue;
        if (_WriterValue != null) ((ASTNode) _WriterValue).setParent(this);
        // Runs only after all children are stored and parented, so anything it reads sees the
        // completed node rather than a half-filled one.
        initialize();
    }

    /**
     * Builds a fresh list on every call, listing the keyword first and then every value field in
     * declaration order. Nulls are kept, so the list length never depends on which values are
     * present. For example, a node with only the keyword and the writer value gives the keyword at
     * index 0, the writer at the last index, and nulls everywhere between.
     */
    public ArrayList getAllChildren()
    {
        // Raw ArrayList; callers receive untyped elements and must cast them, and must also skip
        // null entries.
        ArrayList list = new ArrayList();
        // Keyword occupies index 0; since it is never null, that entry is always a real node.
        list.add(_Keyword);
        // Added even when null, which keeps every later child at a fixed index.
        list.add(_AddressValue);
        list.add(_AfpparmsValue);
        list.add(_AfpstatsValue);
        list.add(_BuildingValue);
        list.add(_CkptlineValue);
        list.add(_CkptpageValue);
        list.add(_CkptsecValue);
        list.add(_OutputClassValue);
        list.add(_ColormapValue);
        list.add(_CompactValue);
        list.add(_ComsetupValue);
        list.add(_ControlValue);
        list.add(_CopycntValue);
        list.add(_DatackValue);
        list.add(_DefaultValue);
        list.add(_DeptValue);
        list.add(_DpagelblValue);
        list.add(_DuplexValue);
        list.add(_FcbValue);
        list.add(_FormdefValue);
        list.add(_FormlenValue);
        list.add(_FormsValue);
        list.add(_FssdataValue);
        list.add(_GroupidValue);
        list.add(_IndexValue);
        list.add(_IntrayValue);
        list.add(_JesdsValue);
        list.add(_LindexValue);
        list.add(_LinectValue);
        list.add(_MailbccValue);
        list.add(_MailccValue);
        list.add(_MailfileValue);
        list.add(_MailfromValue);
        list.add(_MailtoValue);
        list.add(_PreferredNameParmValue);
        list.add(_NotifyOutputValue);
        // The four offset slots appear consecutively in the list in the same order as their
        // fields, matching enter and equals.
        list.add(_OffsetxbValue);
        list.add(_OffsetxfValue);
        list.add(_OffsetybValue);
        list.add(_OffsetyfValue);
        list.add(_OutbinValue);
        list.add(_OutdispValue);
        list.add(_OverlaybValue);
        list.add(_OverlayfValue);
        list.add(_OvflValue);
        list.add(_PagedefValue);
        list.add(_PimsgValue);
        list.add(_PortnoValue);
        list.add(_PrmodeValue);
        list.add(_PrtattrsValue);
        list.add(_PrterrorValue);
        list.add(_PrtoptnsValue);
        list.add(_PrtqueueValue);
        list.add(_PrtyValue);
        list.add(_ReplytoValue);
        list.add(_ResfmtValue);
        list.add(_RetainfValue);
        list.add(_RetainsValue);
        list.add(_RetrylValue);
        list.add(_RetrytValue);
        list.add(_RoomValue);
        list.add(_SysareaValue);
        list.add(_ThreshldValue);
        list.add(_TitleValue);
        list.add(_TrcValue);
        list.add(_UcsOutputValue);
        list.add(_UserdataParmValue);
        list.add(_UserlibValue);
        list.add(_UserpathValue);
        // Final entry; position matches the last field declared.
        list.add(_WriterValue);
        // Returned list is a new object, so callers may modify it without affecting the node's
        // fields.
        return list;
    }

    /**
     * Entry point for an lpg visitor. If preVisit declines the node, nothing else runs: no visit,
     * no children, no endVisit and no postVisit.
     */
    public void accept(IAstVisitor v)
    {
        // Early return on a false preVisit skips both enter and postVisit, so paired setup and
        // teardown in a visitor stay balanced.
        if (!v.preVisit(this)) return;
        // Casts to this package's Visitor type; a visitor that implements only IAstVisitor throws
        // ClassCastException here.
        enter((Visitor) v);
        // Runs after enter has finished, including endVisit and the whole child subtree.
        v.postVisit(this);
    }

    /**
     * Runs the node-specific visit. When visit returns true, every non-null child is visited in
     * declaration order, and endVisit runs afterwards in either case. For example, a node holding
     * only the keyword and a copy-count value, with visit returning true, produces visit, keyword,
     * copy-count, then endVisit; if visit returns false, only visit and endVisit run.
     */
    public void enter(Visitor v)
    {
        // Visitor's answer controls only whether the children are descended into, not whether
        // endVisit is called.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // Keyword is visited unconditionally, which relies on the constructor's rule that it
            // is never null.
            _Keyword.accept(v);
            // Absent children are skipped silently, so a visitor never receives null.
            if (_AddressValue != null) _AddressValue.accept(v);
            if (_AfpparmsValue != null) _AfpparmsValue.accept(v);
            if (_AfpstatsValue != null) _AfpstatsValue.accept(v);
            if (_BuildingValue != null) _BuildingValue.accept(v);
            if (_CkptlineValue != null) _CkptlineValue.accept(v);
            if (_CkptpageValue != null) _CkptpageValue.accept(v);
            if (_CkptsecValue != null) _CkptsecValue.accept(v);
            if (_OutputClassValue != null) _OutputClassValue.accept(v);
            if (_ColormapValue != null) _ColormapValue.accept(v);
            if (_CompactValue != null) _CompactValue.accept(v);
            if (_ComsetupValue != null) _ComsetupValue.accept(v);
            if (_ControlValue != null) _ControlValue.accept(v);
            if (_CopycntValue != null) _CopycntValue.accept(v);
            if (_DatackValue != null) _DatackValue.accept(v);
            if (_DefaultValue != null) _DefaultValue.accept(v);
            if (_DeptValue != null) _DeptValue.accept(v);
            if (_DpagelblValue != null) _DpagelblValue.accept(v);
            if (_DuplexValue != null) _DuplexValue.accept(v);
            if (_FcbValue != null) _FcbValue.accept(v);
            if (_FormdefValue != null) _FormdefValue.accept(v);
            if (_FormlenValue != null) _FormlenValue.accept(v);
            if (_FormsValue != null) _FormsValue.accept(v);
            if (_FssdataValue != null) _FssdataValue.accept(v);
            if (_GroupidValue != null) _GroupidValue.accept(v);
            if (_IndexValue != null) _IndexValue.accept(v);
            if (_IntrayValue != null) _IntrayValue.accept(v);
            if (_JesdsValue != null) _JesdsValue.accept(v);
            if (_LindexValue != null) _LindexValue.accept(v);
            if (_LinectValue != null) _LinectValue.accept(v);
            if (_MailbccValue != null) _MailbccValue.accept(v);
            if (_MailccValue != null) _MailccValue.accept(v);
            if (_MailfileValue != null) _MailfileValue.accept(v);
            if (_MailfromValue != null) _MailfromValue.accept(v);
            if (_MailtoValue != null) _MailtoValue.accept(v);
            if (_PreferredNameParmValue != null) _PreferredNameParmValue.accept(v);
            if (_NotifyOutputValue != null) _NotifyOutputValue.accept(v);
            // Offset children are visited one after another in field order, so a visitor
            // collecting them sees them in the same order as getAllChildren lists them.
            if (_OffsetxbValue != null) _OffsetxbValue.accept(v);
            if (_OffsetxfValue != null) _OffsetxfValue.accept(v);
            if (_OffsetybValue != null) _OffsetybValue.accept(v);
            if (_OffsetyfValue != null) _OffsetyfValue.accept(v);
            if (_OutbinValue != null) _OutbinValue.accept(v);
            if (_OutdispValue != null) _OutdispValue.accept(v);
            if (_OverlaybValue != null) _OverlaybValue.accept(v);
            if (_OverlayfValue != null) _OverlayfValue.accept(v);
            if (_OvflValue != null) _OvflValue.accept(v);
            if (_PagedefValue != null) _PagedefValue.accept(v);
            if (_PimsgValue != null) _PimsgValue.accept(v);
            if (_PortnoValue != null) _PortnoValue.accept(v);
            if (_PrmodeValue != null) _PrmodeValue.accept(v);
            if (_PrtattrsValue != null) _PrtattrsValue.accept(v);
            if (_PrterrorValue != null) _PrterrorValue.accept(v);
            if (_PrtoptnsValue != null) _PrtoptnsValue.accept(v);
            if (_PrtqueueValue != null) _PrtqueueValue.accept(v);
            if (_PrtyValue != null) _PrtyValue.accept(v);
            if (_ReplytoValue != null) _ReplytoValue.accept(v);
            if (_ResfmtValue != null) _ResfmtValue.accept(v);
            if (_RetainfValue != null) _RetainfValue.accept(v);
            if (_RetainsValue != null) _RetainsValue.accept(v);
            if (_RetrylValue != null) _RetrylValue.accept(v);
            if (_RetrytValue != null) _RetrytValue.accept(v);
            if (_RoomValue != null) _RoomValue.accept(v);
            if (_SysareaValue != null) _SysareaValue.accept(v);
            if (_ThreshldValue != null) _ThreshldValue.accept(v);
            if (_TitleValue != null) _TitleValue.accept(v);
            if (_TrcValue != null) _TrcValue.accept(v);
            if (_UcsOutputValue != null) _UcsOutputValue.accept(v);
            if (_UserdataParmValue != null) _UserdataParmValue.accept(v);
            if (_UserlibValue != null) _UserlibValue.accept(v);
            if (_UserpathValue != null) _UserpathValue.accept(v);
            // Last child visited, matching its final position in the other walks.
            if (_WriterValue != null) _WriterValue.accept(v);
        }
        // Called whether or not children were visited, so a visitor can close state opened in
        // visit.
        v.endVisit(this);
    }
    /**
     * Structural equality: two nodes are equal when the base-node comparison succeeds and every
     * child slot matches pairwise, with null equal only to null. Fields are compared in
     * declaration order and the method returns false at the first mismatch.
     */
    public boolean equals(Object o)
    {
        // Identity shortcut avoids comparing every field when a node is compared with itself.
        if (o == this) return true;
        // Any object outside this class, including null, is rejected; instances of subclasses pass
        // this check.
        if (! (o instanceof OutputKeywordParm)) return false;
        // Delegates to the base node's equals before comparing children.
        if (! super.equals(o)) return false;
        // Safe cast, guaranteed by the instanceof check above.
        OutputKeywordParm other = (OutputKeywordParm) o;
        // Keyword is compared without a null guard, relying on the constructor rule that it is
        // never null.
        if (! _Keyword.equals(other._Keyword)) return false;
        // Three cases per optional slot: both null are equal and comparison continues, this null
        // and other non-null are unequal, otherwise the child's own equals decides. The same shape
        // repeats for every following field.
        if (_AddressValue == null)
        {
            // This slot is null here, so the other must also be null for the nodes to stay equal.
            if (other._AddressValue != null) return false;
        }
        else if (! _AddressValue.equals(other._AddressValue)) return false;
        if (_AfpparmsValue == null)
        {
            if (other._AfpparmsValue != null) return false;
        }
        else if (! _AfpparmsValue.equals(other._AfpparmsValue)) return false;
        if (_AfpstatsValue == null)
        {
            if (other._AfpstatsValue != null) return false;
        }
        else if (! _AfpstatsValue.equals(other._AfpstatsValue)) return false;
        if (_BuildingValue == null)
        {
            if (other._BuildingValue != null) return false;
        }
        else if (! _BuildingValue.equals(other._BuildingValue)) return false;
        if (_CkptlineValue == null)
        {
            if (other._CkptlineValue != null) return false;
        }
        else if (! _CkptlineValue.equals(other._CkptlineValue)) return false;
        if (_CkptpageValue == null)
        {
            if (other._CkptpageValue != null) return false;
        }
        else if (! _CkptpageValue.equals(other._CkptpageValue)) return false;
        if (_CkptsecValue == null)
        {
            if (other._CkptsecValue != null) return false;
        }
        else if (! _CkptsecValue.equals(other._CkptsecValue)) return false;
        if (_OutputClassValue == null)
        {
            if (other._OutputClassValue != null) return false;
        }
        else if (! _OutputClassValue.equals(other._OutputClassValue)) return false;
        if (_ColormapValue == null)
        {
            if (other._ColormapValue != null) return false;
        }
        else if (! _ColormapValue.equals(other._ColormapValue)) return false;
        if (_CompactValue == null)
        {
            if (other._CompactValue != null) return false;
        }
        else if (! _CompactValue.equals(other._CompactValue)) return false;
        if (_ComsetupValue == null)
        {
            if (other._ComsetupValue != null) return false;
        }
        else if (! _ComsetupValue.equals(other._ComsetupValue)) return false;
        if (_ControlValue == null)
        {
            if (other._ControlValue != null) return false;
        }
        else if (! _ControlValue.equals(other._ControlValue)) return false;
        if (_CopycntValue == null)
        {
            if (other._CopycntValue != null) return false;
        }
        else if (! _CopycntValue.equals(other._CopycntValue)) return false;
        if (_DatackValue == null)
        {
            if (other._DatackValue != null) return false;
        }
        else if (! _DatackValue.equals(other._DatackValue)) return false;
        if (_DefaultValue == null)
        {
            if (other._DefaultValue != null) return false;
        }
        else if (! _DefaultValue.equals(other._DefaultValue)) return false;
        if (_DeptValue == null)
        {
            if (other._DeptValue != null) return false;
        }
        else if (! _DeptValue.equals(other._DeptValue)) return false;
        if (_DpagelblValue == null)
        {
            if (other._DpagelblValue != null) return false;
        }
        else if (! _DpagelblValue.equals(other._DpagelblValue)) return false;
        if (_DuplexValue == null)
        {
            if (other._DuplexValue != null) return false;
        }
        else if (! _DuplexValue.equals(other._DuplexValue)) return false;
        if (_FcbValue == null)
        {
            if (other._FcbValue != null) return false;
        }
        else if (! _FcbValue.equals(other._FcbValue)) return false;
        if (_FormdefValue == null)
        {
            if (other._FormdefValue != null) return false;
        }
        else if (! _FormdefValue.equals(other._FormdefValue)) return false;
        if (_FormlenValue == null)
        {
            if (other._FormlenValue != null) return false;
        }
        else if (! _FormlenValue.equals(other._FormlenValue)) return false;
        if (_FormsValue == null)
        {
            if (other._FormsValue != null) return false;
        }
        else if (! _FormsValue.equals(other._FormsValue)) return false;
        if (_FssdataValue == null)
        {
            if (other._FssdataValue != null) return false;
        }
        else if (! _FssdataValue.equals(other._FssdataValue)) return false;
        if (_GroupidValue == null)
        {
            if (other._GroupidValue != null) return false;
        }
        else if (! _GroupidValue.equals(other._GroupidValue)) return false;
        if (_IndexValue == null)
        {
            if (other._IndexValue != null) return false;
        }
        else if (! _IndexValue.equals(other._IndexValue)) return false;
        if (_IntrayValue == null)
        {
            if (other._IntrayValue != null) return false;
        }
        else if (! _IntrayValue.equals(other._IntrayValue)) return false;
        if (_JesdsValue == null)
        {
            if (other._JesdsValue != null) return false;
        }
        else if (! _JesdsValue.equals(other._JesdsValue)) return false;
        if (_LindexValue == null)
        {
            if (other._LindexValue != null) return false;
        }
        else if (! _LindexValue.equals(other._LindexValue)) return false;
        if (_LinectValue == null)
        {
            if (other._LinectValue != null) return false;
        }
        else if (! _LinectValue.equals(other._LinectValue)) return false;
        if (_MailbccValue == null)
        {
            if (other._MailbccValue != null) return false;
        }
        else if (! _MailbccValue.equals(other._MailbccValue)) return false;
        if (_MailccValue == null)
        {
            if (other._MailccValue != null) return false;
        }
        else if (! _MailccValue.equals(other._MailccValue)) return false;
        if (_MailfileValue == null)
        {
            if (other._MailfileValue != null) return false;
        }
        else if (! _MailfileValue.equals(other._MailfileValue)) return false;
        if (_MailfromValue == null)
        {
            if (other._MailfromValue != null) return false;
        }
        else if (! _MailfromValue.equals(other._MailfromValue)) return false;
        if (_MailtoValue == null)
        {
            if (other._MailtoValue != null) return false;
        }
        else if (! _MailtoValue.equals(other._MailtoValue)) return false;
        if (_PreferredNameParmValue == null)
        {
            if (other._PreferredNameParmValue != null) return false;
        }
        else if (! _PreferredNameParmValue.equals(other._PreferredNameParmValue)) return false;
        if (_NotifyOutputValue == null)
        {
            if (other._NotifyOutputValue != null) return false;
        }
        else if (! _NotifyOutputValue.equals(other._NotifyOutputValue)) return false;
        // Offset slots are compared slot by slot, so identical values placed in different offset
        // positions make the nodes unequal.
        if (_OffsetxbValue == null)
        {
            if (other._OffsetxbValue != null) return false;
        }
        else if (! _OffsetxbValue.equals(other._OffsetxbValue)) return false;
        if (_OffsetxfValue == null)
        {
            if (other._OffsetxfValue != null) return false;
        }
        else if (! _OffsetxfValue.equals(other._OffsetxfValue)) return false;
        if (_OffsetybValue == null)
        {
            if (other._OffsetybValue != null) return false;
        }
        else if (! _OffsetybValue.equals(other._OffsetybValue)) return false;
        if (_OffsetyfValue == null)
        {
            if (other._OffsetyfValue != null) return false;
        }
        else if (! _OffsetyfValue.equals(other._OffsetyfValue)) return false;
        if (_OutbinValue == null)
        {
            if (other._OutbinValue != null) return false;
        }
        else if (! _OutbinValue.equals(other._OutbinValue)) return false;
        if (_OutdispValue == null)
        {
            if (other._OutdispValue != null) return false;
        }
        else if (! _OutdispValue.equals(other._OutdispValue)) return false;
        if (_OverlaybValue == null)
        {
            if (other._OverlaybValue != null) return false;
        }
        else if (! _OverlaybValue.equals(other._OverlaybValue)) return false;
        if (_OverlayfValue == null)
        {
            if (other._OverlayfValue != null) return false;
        }
        else if (! _OverlayfValue.equals(other._OverlayfValue)) return false;
        if (_OvflValue == null)
        {
            if (other._OvflValue != null) return false;
        }
        else if (! _OvflValue.equals(other._OvflValue)) return false;
        if (_PagedefValue == null)
        {
            if (other._PagedefValue != null) return false;
        }
        else if (! _PagedefValue.equals(other._PagedefValue)) return false;
        if (_PimsgValue == null)
        {
            if (other._PimsgValue != null) return false;
        }
        else if (! _PimsgValue.equals(other._PimsgValue)) return false;
        if (_PortnoValue == null)
        {
            if (other._PortnoValue != null) return false;
        }
        else if (! _PortnoValue.equals(other._PortnoValue)) return false;
        if (_PrmodeValue == null)
        {
            if (other._PrmodeValue != null) return false;
        }
        else if (! _PrmodeValue.equals(other._PrmodeValue)) return false;
        if (_PrtattrsValue == null)
        {
            if (other._PrtattrsValue != null) return false;
        }
        else if (! _PrtattrsValue.equals(other._PrtattrsValue)) return false;
        if (_PrterrorValue == null)
        {
            if (other._PrterrorValue != null) return false;
        }
        else if (! _PrterrorValue.equals(other._PrterrorValue)) return false;
        if (_PrtoptnsValue == null)
        {
            if (other._PrtoptnsValue != null) return false;
        }
        else if (! _PrtoptnsValue.equals(other._PrtoptnsValue)) return false;
        if (_PrtqueueValue == null)
        {
            if (other._PrtqueueValue != null) return false;
        }
        else if (! _PrtqueueValue.equals(other._PrtqueueValue)) return false;
        if (_PrtyValue == null)
        {
            if (other._PrtyValue != null) return false;
        }
        else if (! _PrtyValue.equals(other._PrtyValue)) return false;
        if (_ReplytoValue == null)
        {
            if (other._ReplytoValue != null) return false;
        }
        else if (! _ReplytoValue.equals(other._ReplytoValue)) return false;
        if (_ResfmtValue == null)
        {
            if (other._ResfmtValue != null) return false;
        }
        else if (! _ResfmtValue.equals(other._ResfmtValue)) return false;
        if (_RetainfValue == null)
        {
            if (other._RetainfValue != null) return false;
        }
        else if (! _RetainfValue.equals(other._RetainfValue)) return false;
        if (_RetainsValue == null)
        {
            if (other._RetainsValue != null) return false;
        }
        else if (! _RetainsValue.equals(other._RetainsValue)) return false;
        if (_RetrylValue == null)
        {
            if (other._RetrylValue != null) return false;
        }
        else if (! _RetrylValue.equals(other._RetrylValue)) return false;
        if (_RetrytValue == null)
        {
            if (other._RetrytValue != null) return false;
        }
        else if (! _RetrytValue.equals(other._RetrytValue)) return false;
        if (_RoomValue == null)
        {
            if (other._RoomValue != null) return false;
        }
        else if (! _RoomValue.equals(other._RoomValue)) return false;
        // Yes/no-typed slots are compared separately, so a system-area value never matches a trace
        // value.
        if (_SysareaValue == null)
        {
            if (other._SysareaValue != null) return false;
        }
        else if (! _SysareaValue.equals(other._SysareaValue)) return false;
        if (_ThreshldValue == null)
        {
            if (other._ThreshldValue != null) return false;
        }
        else if (! _ThreshldValue.equals(other._ThreshldValue)) return false;
        if (_TitleValue == null)
        {
            if (other._TitleValue != null) return false;
        }
        else if (! _TitleValue.equals(other._TitleValue)) return false;
        if (_TrcValue == null)
        {
            if (other._TrcValue != null) return false;
        }
        else if (! _TrcValue.equals(other._TrcValue)) return false;
        if (_UcsOutputValue == null)
        {
            if (other._UcsOutputValue != null) return false;
        }
        else if (! _UcsOutputValue.equals(other._UcsOutputValue)) return false;
        if (_UserdataParmValue == null)
        {
            if (other._UserdataParmValue != null) return false;
        }
        else if (! _UserdataParmValue.equals(other._UserdataParmValue)) return false;
        if (_UserlibValue == null)
        {
            if (other._UserlibValue != null) return false;
        }
        else if (! _UserlibValue.equals(other._UserlibValue)) return false;
        if (_UserpathValue == null)
        {
            if (other._UserpathValue != null) return false;
        }
        else if (! _UserpathValue.equals(other._UserpathValue)) return false;
        // Last slot checked; reaching beyond it means every field matched.
        if (_WriterValue == null)
        {
            if (other._WriterValue != null) return false;
        }
        else if (! _WriterValue.equals(other._WriterValue)) return false;
        // Only reached when the base comparison and all child comparisons succeeded.
        return true;
    }

    /**
     * Combines the base node hash with each child in declaration order, multiplying the running
     * value by 31 before adding the next term and using 0 for a null child. With a base hash of 1
     * and a keyword hash of 2, the value is 1*31+2 = 33; a null address then gives 33*31+0 = 1023,
     * and an afpparms hash of 5 gives 1023*31+5 = 31718.
     */
    public int hashCode()
    {
        // Starts from the base hash, mirroring equals, which also defers to the base class first.
        int hash = super.hashCode();
        // Keyword hash is taken without a null guard, consistent with the non-null keyword rule.
        hash = hash * 31 + (_Keyword.hashCode());
        // Null contributes 0, which matches equals treating two nulls as equal, so equal nodes
        // produce equal hashes.
        hash = hash * 31 + (_AddressValue == null ? 0 : _AddressValue.hashCode());
        hash = hash * 31 + (_AfpparmsValue == null ? 0 : _AfpparmsValue.hashCode());
        hash = hash * 31 + (_AfpstatsValue == null ? 0 : _AfpstatsValue.hashCode());
        hash = hash * 31 + (_BuildingValue == null ? 0 : _BuildingValue.hashCode());
        hash = hash * 31 + (_CkptlineValue == null ? 0 : _CkptlineValue.hashCode());
        hash = hash * 31 + (_CkptpageValue == null ? 0 : _CkptpageValue.hashCode());
        hash = hash * 31 + (_CkptsecValue == null ? 0 : _CkptsecValue.hashCode());
        hash = hash * 31 + (_OutputClassValue == null ? 0 : _OutputClassValue.hashCode());
        hash = hash * 31 + (_ColormapValue == null ? 0 : _ColormapValue.hashCode());
        hash = hash * 31 + (_CompactValue == null ? 0 : _CompactValue.hashCode());
        hash = hash * 31 + (_ComsetupValue == null ? 0 : _ComsetupValue.hashCode());
        hash = hash * 31 + (_ControlValue == null ? 0 : _ControlValue.hashCode());
        hash = hash * 31 + (_CopycntValue == null ? 0 : _CopycntValue.hashCode());
        hash = hash * 31 + (_DatackValue == null ? 0 : _DatackValue.hashCode());
        hash = hash * 31 + (_DefaultValue == null ? 0 : _DefaultValue.hashCode());
        hash = hash * 31 + (_DeptValue == null ? 0 : _DeptValue.hashCode());
        hash = hash * 31 + (_DpagelblValue == null ? 0 : _DpagelblValue.hashCode());
        hash = hash * 31 + (_DuplexValue == null ? 0 : _DuplexValue.hashCode());
        hash = hash * 31 + (_FcbValue == null ? 0 : _FcbValue.hashCode());
        hash = hash * 31 + (_FormdefValue == null ? 0 : _FormdefValue.hashCode());
        hash = hash * 31 + (_FormlenValue == null ? 0 : _FormlenValue.hashCode());
        hash = hash * 31 + (_FormsValue == null ? 0 : _FormsValue.hashCode());
        hash = hash * 31 + (_FssdataValue == null ? 0 : _FssdataValue.hashCode());
        hash = hash * 31 + (_GroupidValue == null ? 0 : _GroupidValue.hashCode());
        hash = hash * 31 + (_IndexValue == null ? 0 : _IndexValue.hashCode());
        hash = hash * 31 + (_IntrayValue == null ? 0 : _IntrayValue.hashCode());
        hash = hash * 31 + (_JesdsValue == null ? 0 : _JesdsValue.hashCode());
        hash = hash * 31 + (_LindexValue == null ? 0 : _LindexValue.hashCode());
        hash = hash * 31 + (_LinectValue == null ? 0 : _LinectValue.hashCode());
        hash = hash * 31 + (_MailbccValue == null ? 0 : _MailbccValue.hashCode());
        hash = hash * 31 + (_MailccValue == null ? 0 : _MailccValue.hashCode());
        hash = hash * 31 + (_MailfileValue == null ? 0 : _MailfileValue.hashCode());
        hash = hash * 31 + (_MailfromValue == null ? 0 : _MailfromValue.hashCode());
        hash = hash * 31 + (_MailtoValue == null ? 0 : _MailtoValue.hashCode());
        hash = hash * 31 + (_PreferredNameParmValue == null ? 0 : _PreferredNameParmValue.hashCode());
        hash = hash * 31 + (_NotifyOutputValue == null ? 0 : _NotifyOutputValue.hashCode());
        // Because each term is multiplied by 31 for every later field, position matters: the same
        // offset value in a different offset slot usually changes the hash.
        hash = hash * 31 + (_OffsetxbValue == null ? 0 : _OffsetxbValue.hashCode());
        hash = hash * 31 + (_OffsetxfValue == null ? 0 : _OffsetxfValue.hashCode());
        hash = hash * 31 + (_OffsetybValue == null ? 0 : _OffsetybValue.hashCode());
        hash = hash * 31 + (_OffsetyfValue == null ? 0 : _OffsetyfValue.hashCode());
        hash = hash * 31 + (_OutbinValue == null ? 0 : _OutbinValue.hashCode());
        hash = hash * 31 + (_OutdispValue == null ? 0 : _OutdispValue.hashCode());
        hash = hash * 31 + (_OverlaybValue == null ? 0 : _OverlaybValue.hashCode());
        hash = hash * 31 + (_OverlayfValue == null ? 0 : _OverlayfValue.hashCode());
        hash = hash * 31 + (_OvflValue == null ? 0 : _OvflValue.hashCode());
        hash = hash * 31 + (_PagedefValue == null ? 0 : _PagedefValue.hashCode());
        hash = hash * 31 + (_PimsgValue == null ? 0 : _PimsgValue.hashCode());
        hash = hash * 31 + (_PortnoValue == null ? 0 : _PortnoValue.hashCode());
        hash = hash * 31 + (_PrmodeValue == null ? 0 : _PrmodeValue.hashCode());
        hash = hash * 31 + (_PrtattrsValue == null ? 0 : _PrtattrsValue.hashCode());
        hash = hash * 31 + (_PrterrorValue == null ? 0 : _PrterrorValue.hashCode());
        hash = hash * 31 + (_PrtoptnsValue == null ? 0 : _PrtoptnsValue.hashCode());
        hash = hash * 31 + (_PrtqueueValue == null ? 0 : _PrtqueueValue.hashCode());
        hash = hash * 31 + (_PrtyValue == null ? 0 : _PrtyValue.hashCode());
        hash = hash * 31 + (_ReplytoValue == null ? 0 : _ReplytoValue.hashCode());
        hash = hash * 31 + (_ResfmtValue == null ? 0 : _ResfmtValue.hashCode());
        hash = hash * 31 + (_RetainfValue == null ? 0 : _RetainfValue.hashCode());
        hash = hash * 31 + (_RetainsValue == null ? 0 : _RetainsValue.hashCode());
        hash = hash * 31 + (_RetrylValue == null ? 0 : _RetrylValue.hashCode());
        hash = hash * 31 + (_RetrytValue == null ? 0 : _RetrytValue.hashCode());
        hash = hash * 31 + (_RoomValue == null ? 0 : _RoomValue.hashCode());
        hash = hash * 31 + (_SysareaValue == null ? 0 : _SysareaValue.hashCode());
        hash = hash * 31 + (_ThreshldValue == null ? 0 : _ThreshldValue.hashCode());
        hash = hash * 31 + (_TitleValue == null ? 0 : _TitleValue.hashCode());
        hash = hash * 31 + (_TrcValue == null ? 0 : _TrcValue.hashCode());
        hash = hash * 31 + (_UcsOutputValue == null ? 0 : _UcsOutputValue.hashCode());
        hash = hash * 31 + (_UserdataParmValue == null ? 0 : _UserdataParmValue.hashCode());
        hash = hash * 31 + (_UserlibValue == null ? 0 : _UserlibValue.hashCode());
        hash = hash * 31 + (_UserpathValue == null ? 0 : _UserpathValue.hashCode());
        // Last term mixed in; int arithmetic wraps on overflow, which is harmless since only
        // consistency with equals matters.
        hash = hash * 31 + (_WriterValue == null ? 0 : _WriterValue.hashCode());
        // Result depends on every child's hashCode, so mutating a child after the node is stored
        // in a hash-based collection would leave it under the old hash.
        return hash;
    }


}
