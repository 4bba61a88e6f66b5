package com.ibm.systemz.jcl.editor.core.ast;

/**
 * Provides default visit and endVisit methods for many AST node types.
 * Each default reports the node type as unimplemented.
 */
public abstract class AbstractVisitor implements Visitor {
	/**
	 * Subclasses override only the node types they handle. Any type left to these defaults reaches
	 * unimplementedVisitor with a label naming both the method and the node type, so the report
	 * for entering a node can be told apart from the report for leaving it.
	 */
	public void endVisit(BfalnValue n) {
		// The label is a plain literal, not built from the node's class. Renaming a node type
		// leaves this text naming the old type until it is edited by hand.
		unimplementedVisitor("endVisit(BfalnValue)");
	}

	/**
	 * The report runs before the return. If unimplementedVisitor throws, true is never returned
	 * and the caller gets the exception instead.
	 */
	public boolean visit(BftekValue n) {
		unimplementedVisitor("visit(BftekValue)");
		// Every default visit in this class returns true. An override that needs a different
		// result for this node must return it itself rather than delegate to super.
		return true;
	}

	/**
	 * Overriding visit alone is not enough, because the matching endVisit default still reports
	 * when the node is left. Override both methods together.
	 */
	public void endVisit(BftekValue n) {
		unimplementedVisitor("endVisit(BftekValue)");
	}

	/**
	 * An override that calls super.visit(n) still triggers the report, so a handled node should
	 * not delegate to this default.
	 */
	public boolean visit(BufinValue n) {
		unimplementedVisitor("visit(BufinValue)");
		return true;
	}

	public void endVisit(BufinValue n) {
		unimplementedVisitor("endVisit(BufinValue)");
	}

	public boolean visit(BuflValue n) {
		unimplementedVisitor("visit(BuflValue)");
		return true;
	}

	public void endVisit(BuflValue n) {
		unimplementedVisitor("endVisit(BuflValue)");
	}

	public boolean visit(BufmaxValue n) {
		unimplementedVisitor("visit(BufmaxValue)");
		return true;
	}

	public void endVisit(BufmaxValue n) {
		unimplementedVisitor("endVisit(BufmaxValue)");
	}

	public boolean visit(BufnoValue n) {
		unimplementedVisitor("visit(BufnoValue)");
		return true;
	}

	public void endVisit(BufnoValue n) {
		unimplementedVisitor("endVisit(BufnoValue)");
	}

	public boolean visit(BufoffValue n) {
		unimplementedVisitor("visit(BufoffValue)");
		return true;
	}

	public void endVisit(BufoffValue n) {
		unimplementedVisitor("endVisit(BufoffValue)");
	}

	public boolean visit(BufoutValue n) {
		unimplementedVisitor("visit(BufoutValue)");
		return true;
	}

	public void endVisit(BufoutValue n) {
		unimplementedVisitor("endVisit(BufoutValue)");
	}

	public boolean visit(BufsizeValue n) {
		unimplementedVisitor("visit(BufsizeValue)");
		return true;
	}

	public void endVisit(BufsizeValue n) {
		unimplementedVisitor("endVisit(BufsizeValue)");
	}

	public boolean visit(CpriValue n) {
		unimplementedVisitor("visit(CpriValue)");
		return true;
	}

	public void endVisit(CpriValue n) {
		unimplementedVisitor("endVisit(CpriValue)");
	}

	public boolean visit(CyloflValue n) {
		unimplementedVisitor("visit(CyloflValue)");
		return true;
	}

	public void endVisit(CyloflValue n) {
		unimplementedVisitor("endVisit(CyloflValue)");
	}

	public boolean visit(DenValue n) {
		unimplementedVisitor("visit(DenValue)");
		return true;
	}

	public void endVisit(DenValue n) {
		unimplementedVisitor("endVisit(DenValue)");
	}

	public boolean visit(DiagnsValue n) {
		unimplementedVisitor("visit(DiagnsValue)");
		return true;
	}

	public void endVisit(DiagnsValue n) {
		unimplementedVisitor("endVisit(DiagnsValue)");
	}

	public boolean visit(DsorgValue n) {
		unimplementedVisitor("visit(DsorgValue)");
		return true;
	}

	public void endVisit(DsorgValue n) {
		unimplementedVisitor("endVisit(DsorgValue)");
	}

	public boolean visit(EroptValue n) {
		unimplementedVisitor("visit(EroptValue)");
		return true;
	}

	public void endVisit(EroptValue n) {
		unimplementedVisitor("endVisit(EroptValue)");
	}

	public boolean visit(FuncValue n) {
		unimplementedVisitor("visit(FuncValue)");
		return true;
	}

	public void endVisit(FuncValue n) {
		unimplementedVisitor("endVisit(FuncValue)");
	}

	public boolean visit(GncpValue n) {
		unimplementedVisitor("visit(GncpValue)");
		return true;
	}

	public void endVisit(GncpValue n) {
		unimplementedVisitor("endVisit(GncpValue)");
	}

	public boolean visit(IntvlValue n) {
		unimplementedVisitor("visit(IntvlValue)");
		return true;
	}

	public void endVisit(IntvlValue n) {
		unimplementedVisitor("endVisit(IntvlValue)");
	}

	public boolean visit(IpltxidValue n) {
		unimplementedVisitor("visit(IpltxidValue)");
		return true;
	}

	public void endVisit(IpltxidValue n) {
		unimplementedVisitor("endVisit(IpltxidValue)");
	}

	public boolean visit(LimctValue n) {
		unimplementedVisitor("visit(LimctValue)");
		return true;
	}

	public void endVisit(LimctValue n) {
		unimplementedVisitor("endVisit(LimctValue)");
	}

	public boolean visit(ModeValue n) {
		unimplementedVisitor("visit(ModeValue)");
		return true;
	}

	public void endVisit(ModeValue n) {
		unimplementedVisitor("endVisit(ModeValue)");
	}

	public boolean visit(NcpValue n) {
		unimplementedVisitor("visit(NcpValue)");
		return true;
	}

	public void endVisit(NcpValue n) {
		unimplementedVisitor("endVisit(NcpValue)");
	}

	public boolean visit(NtmValue n) {
		unimplementedVisitor("visit(NtmValue)");
		return true;
	}

	public void endVisit(NtmValue n) {
		unimplementedVisitor("endVisit(NtmValue)");
	}

	public boolean visit(OptcdValue n) {
		unimplementedVisitor("visit(OptcdValue)");
		return true;
	}

	public void endVisit(OptcdValue n) {
		unimplementedVisitor("endVisit(OptcdValue)");
	}

	public boolean visit(PciValue n) {
		unimplementedVisitor("visit(PciValue)");
		return true;
	}

	public void endVisit(PciValue n) {
		unimplementedVisitor("endVisit(PciValue)");
	}

	/**
	 * PciNraxValue and PciValue are separate types with separate defaults. Overriding one leaves
	 * the other reporting.
	 */
	public boolean visit(PciNraxValue n) {
		unimplementedVisitor("visit(PciNraxValue)");
		return true;
	}

	public void endVisit(PciNraxValue n) {
		unimplementedVisitor("endVisit(PciNraxValue)");
	}

	public boolean visit(PrtspValue n) {
		unimplementedVisitor("visit(PrtspValue)");
		return true;
	}

	public void endVisit(PrtspValue n) {
		unimplementedVisitor("endVisit(PrtspValue)");
	}

	public boolean visit(ReserveValue n) {
		unimplementedVisitor("visit(ReserveValue)");
		return true;
	}

	public void endVisit(ReserveValue n) {
		unimplementedVisitor("endVisit(ReserveValue)");
	}

	public boolean visit(RkpValue n) {
		unimplementedVisitor("visit(RkpValue)");
		return true;
	}

	public void endVisit(RkpValue n) {
		unimplementedVisitor("endVisit(RkpValue)");
	}

	public boolean visit(StackValue n) {
		unimplementedVisitor("visit(StackValue)");
		return true;
	}

	public void endVisit(StackValue n) {
		unimplementedVisitor("endVisit(StackValue)");
	}

	public boolean visit(ThreshValue n) {
		unimplementedVisitor("visit(ThreshValue)");
		return true;
	}

	public void endVisit(ThreshValue n) {
		unimplementedVisitor("endVisit(ThreshValue)");
	}

	public boolean visit(TrtchValue n) {
		unimplementedVisitor("visit(TrtchValue)");
		return true;
	}

	public void endVisit(TrtchValue n) {
		unimplementedVisitor("endVisit(TrtchValue)");
	}

	public boolean visit(DdnameValue n) {
		unimplementedVisitor("visit(DdnameValue)");
		return true;
	}

	public void endVisit(DdnameValue n) {
		unimplementedVisitor("endVisit(DdnameValue)");
	}

	public boolean visit(DestValue n) {
		unimplementedVisitor("visit(DestValue)");
		return true;
	}

	public void endVisit(DestValue n) {
		unimplementedVisitor("endVisit(DestValue)");
	}

	public boolean visit(DestParmValue n) {
		unimplementedVisitor("visit(DestParmValue)");
		return true;
	}

	public void endVisit(DestParmValue n) {
		unimplementedVisitor("endVisit(DestParmValue)");
	}

	public boolean visit(DispValue n) {
		unimplementedVisitor("visit(DispValue)");
		return true;
	}

	public void endVisit(DispValue n) {
		unimplementedVisitor("endVisit(DispValue)");
	}

	public boolean visit(DispStatusValue n) {
		unimplementedVisitor("visit(DispStatusValue)");
		return true;
	}

	public void endVisit(DispStatusValue n) {
		unimplementedVisitor("endVisit(DispStatusValue)");
	}

	/**
	 * DispValue, DispStatusValue and DispDispValue each have their own pair of defaults.
	 * Overriding DispValue does not cover the other two.
	 */
	public boolean visit(DispDispValue n) {
		unimplementedVisitor("visit(DispDispValue)");
		return true;
	}

	public void endVisit(DispDispValue n) {
		unimplementedVisitor("endVisit(DispDispValue)");
	}

	public boolean visit(DlmValue n) {
		unimplementedVisitor("visit(DlmValue)");
		return true;
	}

	public void endVisit(DlmValue n) {
		unimplementedVisitor("endVisit(DlmValue)");
	}

	public boolean visit(DsidValue n) {
		unimplementedVisitor("visit(DsidValue)");
		return true;
	}

	public void endVisit(DsidValue n) {
		unimplementedVisitor("endVisit(DsidValue)");
	}

	public boolean visit(DsnameValue n) {
		unimplementedVisitor("visit(DsnameValue)");
		return true;
	}

	public void endVisit(DsnameValue n) {
		unimplementedVisitor("endVisit(DsnameValue)");
	}

	/**
	 * Not every type here ends in Value. The label copies each type name exactly as declared,
	 * including its casing.
	 */
	public boolean visit(Generationname n) {
		unimplementedVisitor("visit(Generationname)");
		return true;
	}

	public void endVisit(Generationname n) {
		unimplementedVisitor("endVisit(Generationname)");
	}

	public boolean visit(TemporaryDatasetname n) {
		unimplementedVisitor("visit(TemporaryDatasetname)");
		return true;
	}

	public void endVisit(TemporaryDatasetname n) {
		unimplementedVisitor("endVisit(TemporaryDatasetname)");
	}

	public boolean visit(TemporaryDatasetMembername n) {
		unimplementedVisitor("visit(TemporaryDatasetMembername)");
		return true;
	}

	public void endVisit(TemporaryDatasetMembername n) {
		unimplementedVisitor("endVisit(TemporaryDatasetMembername)");
	}

	public boolean visit(Membername n) {
		unimplementedVisitor("visit(Membername)");
		return true;
	}

	public void endVisit(Membername n) {
		unimplementedVisitor("endVisit(Membername)");
	}

	public boolean visit(DsntypeValue n) {
		unimplementedVisitor("visit(DsntypeValue)");
		return true;
	}

	public void endVisit(DsntypeValue n) {
		unimplementedVisitor("endVisit(DsntypeValue)");
	}

	public boolean visit(PdseVersionValue n) {
		unimplementedVisitor("visit(PdseVersionValue)");
		return true;
	}

	public void endVisit(PdseVersionValue n) {
		unimplementedVisitor("endVisit(PdseVersionValue)");
	}

	public boolean visit(EattrValue n) {
		unimplementedVisitor("visit(EattrValue)");
		return true;
	}

	public void endVisit(EattrValue n) {
		unimplementedVisitor("endVisit(EattrValue)");
	}

	public boolean visit(ExpdtValue n) {
		unimplementedVisitor("visit(ExpdtValue)");
		return true;
	}

	public void endVisit(ExpdtValue n) {
		unimplementedVisitor("endVisit(ExpdtValue)");
	}

	/**
	 * FcbValueType ends in ValueType, and its label keeps that name as declared rather than a
	 * shortened form.
	 */
	public boolean visit(FcbValueType n) {
		unimplementedVisitor("visit(FcbValueType)");
		return true;
	}

	public void endVisit(FcbValueType n) {
		unimplementedVisitor("endVisit(FcbValueType)");
	}

	public boolean visit(Fcbname n) {
		unimplementedVisitor("visit(Fcbname)");
		return true;
	}

	public void endVisit(Fcbname n) {
		unimplementedVisitor("endVisit(Fcbname)");
	}

	public boolean visit(FiledataValue n) {
		unimplementedVisitor("visit(FiledataValue)");
		return true;
	}

	public void endVisit(FiledataValue n) {
		unimplementedVisitor("endVisit(FiledataValue)");
	}

	public boolean visit(FlashValue n) {
		unimplementedVisitor("visit(FlashValue)");
		return true;
	}

	public void endVisit(FlashValue n) {
		unimplementedVisitor("endVisit(FlashValue)");
	}

	public boolean visit(Overlayname n) {
		unimplementedVisitor("visit(Overlayname)");
		return true;
	}

	public void endVisit(Overlayname n) {
		unimplementedVisitor("endVisit(Overlayname)");
	}

	public boolean visit(FreeValue n) {
		unimplementedVisitor("visit(FreeValue)");
		return true;
	}

	public void endVisit(FreeValue n) {
		unimplementedVisitor("endVisit(FreeValue)");
	}

	public boolean visit(HoldValue n) {
		unimplementedVisitor("visit(HoldValue)");
		return true;
	}

	public void endVisit(HoldValue n) {
		unimplementedVisitor("endVisit(HoldValue)");
	}

	public boolean visit(KeylabelValue n) {
		unimplementedVisitor("visit(KeylabelValue)");
		return true;
	}

	public void endVisit(KeylabelValue n) {
		unimplementedVisitor("endVisit(KeylabelValue)");
	}

	public boolean visit(KeyencodeValue n) {
		unimplementedVisitor("visit(KeyencodeValue)");
		return true;
	}

	public void endVisit(KeyencodeValue n) {
		unimplementedVisitor("endVisit(KeyencodeValue)");
	}

	public boolean visit(KeylenValue n) {
		unimplementedVisitor("visit(KeylenValue)");
		return true;
	}

	public void endVisit(KeylenValue n) {
		unimplementedVisitor("endVisit(KeylenValue)");
	}

	public boolean visit(KeyoffValue n) {
		unimplementedVisitor("visit(KeyoffValue)");
		return true;
	}

	public void endVisit(KeyoffValue n) {
		unimplementedVisitor("endVisit(KeyoffValue)");
	}

	public boolean visit(LabelValue n) {
		unimplementedVisitor("visit(LabelValue)");
		return true;
	}

	public void endVisit(LabelValue n) {
		unimplementedVisitor("endVisit(LabelValue)");
	}

	/**
	 * Each Label and OptLabel variant is a distinct type with its own pair of defaults. Overriding
	 * LabelDssnValue does not cover OptLabelDssnValue, and the same holds for the Parm and pw
	 * pairs.
	 */
	public boolean visit(LabelDssnValue n) {
		unimplementedVisitor("visit(LabelDssnValue)");
		return true;
	}

	public void endVisit(LabelDssnValue n) {
		unimplementedVisitor("endVisit(LabelDssnValue)");
	}

	public boolean visit(OptLabelDssnValue n) {
		unimplementedVisitor("visit(OptLabelDssnValue)");
		return true;
	}

	public void endVisit(OptLabelDssnValue n) {
		unimplementedVisitor("endVisit(OptLabelDssnValue)");
	}

	public boolean visit(LabelParmValue n) {
		unimplementedVisitor("visit(LabelParmValue)");
		return true;
	}

	public void endVisit(LabelParmValue n) {
		unimplementedVisitor("endVisit(LabelParmValue)");
	}

	public boolean visit(OptLabelParmValue n) {
		unimplementedVisitor("visit(OptLabelParmValue)");
		return true;
	}

	public void endVisit(OptLabelParmValue n) {
		unimplementedVisitor("endVisit(OptLabelParmValue)");
	}

	public boolean visit(LabelpwValue n) {
		unimplementedVisitor("visit(LabelpwValue)");
		return true;
	}

	public void endVisit(LabelpwValue n) {
		unimplementedVisitor("endVisit(LabelpwValue)");
	}

	public boolean visit(OptLabelpwValue n) {
		unimplementedVisitor("visit(OptLabelpwValue)");
		return true;
	}

	public void endVisit(OptLabelpwValue n) {
		unimplementedVisitor("endVisit(OptLabelpwValue)");
	}

	public boolean visit(LabelinoutValue n) {
		unimplementedVisitor("visit(LabelinoutValue)");
		return true;
	}

	public void endVisit(LabelinoutValue n) {
		unimplementedVisitor("endVisit(LabelinoutValue)");
	}

	public boolean visit(LabelKeywordParm n) {
		unimplementedVisitor("visit(LabelKeywordParm)");
		return true;
	}

	public void endVisit(LabelKeywordParm n) {
		unimplementedVisitor("endVisit(LabelKeywordParm)");
	}

	public boolean visit(LgstreamValue n) {
		unimplementedVisitor("visit(LgstreamValue)");
		return true;
	}

	public void endVisit(LgstreamValue n) {
		unimplementedVisitor("endVisit(LgstreamValue)");
	}

	public boolean visit(LikeValue n) {
		unimplementedVisitor("visit(LikeValue)");
		return true;
	}

	public void endVisit(LikeValue n) {
		unimplementedVisitor("endVisit(LikeValue)");
	}

	public boolean visit(LreclValue n) {
		unimplementedVisitor("visit(LreclValue)");
		return true;
	}

	public void endVisit(LreclValue n) {
		unimplementedVisitor("endVisit(LreclValue)");
	}

	public boolean visit(MaxgensValue n) {
		unimplementedVisitor("visit(MaxgensValue)");
		return true;
	}

	public void endVisit(MaxgensValue n) {
		unimplementedVisitor("endVisit(MaxgensValue)");
	}

	public boolean visit(MgmtclasValue n) {
		unimplementedVisitor("visit(MgmtclasValue)");
		return true;
	}

	public void endVisit(MgmtclasValue n) {
		unimplementedVisitor("endVisit(MgmtclasValue)");
	}

	public boolean visit(ModifyValue n) {
		unimplementedVisitor("visit(ModifyValue)");
		return true;
	}

	public void endVisit(ModifyValue n) {
		unimplementedVisitor("endVisit(ModifyValue)");
	}

	public boolean visit(OutlimValue n) {
		unimplementedVisitor("visit(OutlimValue)");
		return true;
	}

	public void endVisit(OutlimValue n) {
		unimplementedVisitor("endVisit(OutlimValue)");
	}

	public boolean visit(OutputValue n) {
		unimplementedVisitor("visit(OutputValue)");
		return true;
	}

	public void endVisit(OutputValue n) {
		unimplementedVisitor("endVisit(OutputValue)");
	}

	/**
	 * BackwardReferenceList sits among the value types and gets the same default pair. No type in
	 * this class has special handling.
	 */
	public boolean visit(BackwardReferenceList n) {
		unimplementedVisitor("visit(BackwardReferenceList)");
		return true;
	}

	public void endVisit(BackwardReferenceList n) {
		unimplementedVisitor("endVisit(BackwardReferenceList)");
	}

	public boolean visit(PathValue n) {
		unimplementedVisitor("visit(PathValue)");
		return true;
	}

	public void endVisit(PathValue n) {
		unimplementedVisitor("endVisit(PathValue)");
	}

	/**
	 * Pathname and PathValue are separate node types, so each needs its own override.
	 */
	public boolean visit(Pathname n) {
		unimplementedVisitor("visit(Pathname)");
		return true;
	}

}
