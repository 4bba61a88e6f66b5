package com.ibm.systemz.jcl.editor.core.ast;

/**
 * Visitor base class whose generic visit method routes an ASTNode to the matching typed
 * visit method.
 */
public abstract class AbstractVisitor implements Visitor {


	/**
	 * Routes a node to the typed overload for its runtime class. The checks run top to bottom and
	 * the first matching instanceof wins, so a type must be tested before any type it extends or
	 * implements; otherwise the more general overload handles it and the specific one is never
	 * reached. The typed overload's result is returned unchanged. This method adds no default of
	 * its own.
	 */
	@Override
	public boolean visit(ASTNode n) {
		// Token nodes are tested first. A node that is a token never falls through to any
		// grammar-node branch below.
		if(n instanceof ASTNodeToken) {
			// Each cast selects the overload at compile time. If the Visitor overload for a cast
			// type were removed, this call would bind back to visit(ASTNode) and recurse until
			// StackOverflowError instead of failing to compile. Keep an overload for every type
			// listed here.
			return visit((ASTNodeToken)n);
		}
		// A node class needs its own check here to reach its typed overload. Adding the overload
		// alone is not enough, because a class with no check falls through to the exception at the
		// end.
		if(n instanceof JclJobList) {
			return visit((JclJobList)n);
		}
		if(n instanceof JclJob) {
			return visit((JclJob)n);
		}
		if(n instanceof JobControlStatementList) {
			return visit((JobControlStatementList)n);
		}
		if(n instanceof JobStepList) {
			return visit((JobStepList)n);
		}
		if(n instanceof JobStep) {
			return visit((JobStep)n);
		}
		if(n instanceof JclStatementList) {
			return visit((JclStatementList)n);
		}
		if(n instanceof JclStatement) {
			return visit((JclStatement)n);
		}
		if(n instanceof InstreamProcedureBlock) {
			return visit((InstreamProcedureBlock)n);
		}
		if(n instanceof JclCatalogedProc) {
			return visit((JclCatalogedProc)n);
		}
		if(n instanceof JobControlStatement) {
			return visit((JobControlStatement)n);
		}
		if(n instanceof Instream_DataList) {
			return visit((Instream_DataList)n);
		}
		if(n instanceof Instream_Data) {
			return visit((Instream_Data)n);
		}
		if(n instanceof ScheduleStatement) {
			return visit((ScheduleStatement)n);
		}
		if(n instanceof ScheduleName) {
			return visit((ScheduleName)n);
		}
		if(n instanceof ScheduleParameters) {
			return visit((ScheduleParameters)n);
		}
		if(n instanceof ScheduleParm) {
			return visit((ScheduleParm)n);
		}
		if(n instanceof HoldUntlValue) {
			return visit((HoldUntlValue)n);
		}
		if(n instanceof StartByValue) {
			return visit((StartByValue)n);
		}
		if(n instanceof WithValue) {
			return visit((WithValue)n);
		}
		if(n instanceof Duration) {
			return visit((Duration)n);
		}
		if(n instanceof HourMinute) {
			return visit((HourMinute)n);
		}
		if(n instanceof MonthDayYear) {
			return visit((MonthDayYear)n);
		}
		if(n instanceof YearDay) {
			return visit((YearDay)n);
		}
		if(n instanceof JobGroupStatement) {
			return visit((JobGroupStatement)n);
		}
		if(n instanceof JobGroupBlock) {
			return visit((JobGroupBlock)n);
		}
		if(n instanceof GroupName) {
			return visit((GroupName)n);
		}
		if(n instanceof JobDependencyStatementList) {
			return visit((JobDependencyStatementList)n);
		}
		if(n instanceof JobDependencyStatement) {
			return visit((JobDependencyStatement)n);
		}
		if(n instanceof GJOBStatement) {
			return visit((GJOBStatement)n);
		}
		if(n instanceof SJOBStatement) {
			return visit((SJOBStatement)n);
		}
		if(n instanceof BEFOREJobStatement) {
			return visit((BEFOREJobStatement)n);
		}
		if(n instanceof JobDependencies) {
			return visit((JobDependencies)n);
		}
		if(n instanceof DependencyParameters) {
			return visit((DependencyParameters)n);
		}
		if(n instanceof DependencyParm) {
			return visit((DependencyParm)n);
		}
		if(n instanceof WhenValue) {
			return visit((WhenValue)n);
		}
		if(n instanceof ActionValue) {
			return visit((ActionValue)n);
		}
		if(n instanceof OtherwiseValue) {
			return visit((OtherwiseValue)n);
		}
		if(n instanceof AFTERJobStatement) {
			return visit((AFTERJobStatement)n);
		}
		if(n instanceof CONCURRENTJStatement) {
			return visit((CONCURRENTJStatement)n);
		}
		if(n instanceof JobSetBlock) {
			return visit((JobSetBlock)n);
		}
		if(n instanceof JobSetStatement) {
			return visit((JobSetStatement)n);
		}
		if(n instanceof EndSetStatement) {
			return visit((EndSetStatement)n);
		}
		if(n instanceof JobList) {
			return visit((JobList)n);
		}
		if(n instanceof JobGroupName) {
			return visit((JobGroupName)n);
		}
		if(n instanceof JobGroupParameters) {
			return visit((JobGroupParameters)n);
		}
		if(n instanceof JobGroupKeywordParms) {
			return visit((JobGroupKeywordParms)n);
		}
		if(n instanceof JobGroupKeywordParm) {
			return visit((JobGroupKeywordParm)n);
		}
		if(n instanceof OnErrorValue) {
			return visit((OnErrorValue)n);
		}
		if(n instanceof SYSAFFValue) {
			return visit((SYSAFFValue)n);
		}
		if(n instanceof SystemValue) {
			return visit((SystemValue)n);
		}
		if(n instanceof EndGroupStatement) {
			return visit((EndGroupStatement)n);
		}
		if(n instanceof JobStatement) {
			return visit((JobStatement)n);
		}
		if(n instanceof PositionalJobParameters) {
			return visit((PositionalJobParameters)n);
		}
		if(n instanceof AccountingInformationParameter) {
			return visit((AccountingInformationParameter)n);
		}
		if(n instanceof AccountingParameterList) {
			return visit((AccountingParameterList)n);
		}
		if(n instanceof ProgrammerName) {
			return visit((ProgrammerName)n);
		}
		if(n instanceof JobKeywordParmList) {
			return visit((JobKeywordParmList)n);
		}
		if(n instanceof JobKeywordParm) {
			return visit((JobKeywordParm)n);
		}
		if(n instanceof AddrspcValue) {
			return visit((AddrspcValue)n);
		}
		if(n instanceof BytesValue) {
			return visit((BytesValue)n);
		}
		if(n instanceof OutputLimitingParameter) {
			return visit((OutputLimitingParameter)n);
		}
		if(n instanceof MaximumExceededAction) {
			return visit((MaximumExceededAction)n);
		}
		if(n instanceof CardsValue) {
			return visit((CardsValue)n);
		}
		if(n instanceof CcsidValue) {
			return visit((CcsidValue)n);
		}
		if(n instanceof JobClassValue) {
			return visit((JobClassValue)n);
		}
		if(n instanceof JobCondValue) {
			return visit((JobCondValue)n);
		}
		if(n instanceof CondCodeOperatorPairList) {
			return visit((CondCodeOperatorPairList)n);
		}
		if(n instanceof CondCodeOperatorPair) {
			return visit((CondCodeOperatorPair)n);
		}
		if(n instanceof GroupValue) {
			return visit((GroupValue)n);
		}
		if(n instanceof JeslogValue) {
			return visit((JeslogValue)n);
		}
		if(n instanceof JobrcValue) {
			return visit((JobrcValue)n);
		}
		if(n instanceof SpinTimeValue) {
			return visit((SpinTimeValue)n);
		}
		if(n instanceof LinesValue) {
			return visit((LinesValue)n);
		}
		if(n instanceof MemlimitValue) {
			return visit((MemlimitValue)n);
		}
		if(n instanceof MsgclassValue) {
			return visit((MsgclassValue)n);
		}
		if(n instanceof SingleLetterOrDigit) {
			return visit((SingleLetterOrDigit)n);
		}
		if(n instanceof SingleLetter) {
			return visit((SingleLetter)n);
		}
		if(n instanceof MsglevelValue) {
			return visit((MsglevelValue)n);
		}
		if(n instanceof MsglevelStatements) {
			return visit((MsglevelStatements)n);
		}
		if(n instanceof MsglevelMessages) {
			return visit((MsglevelMessages)n);
		}
		if(n instanceof NotifyValue) {
			return visit((NotifyValue)n);
		}
		if(n instanceof PagesValue) {
			return visit((PagesValue)n);
		}
		if(n instanceof PasswordValue) {
			return visit((PasswordValue)n);
		}
		if(n instanceof PerformValue) {
			return visit((PerformValue)n);
		}
		if(n instanceof PrtyValue) {
			return visit((PrtyValue)n);
		}
		if(n instanceof RdValue) {
			return visit((RdValue)n);
		}
		if(n instanceof RegionValue) {
			return visit((RegionValue)n);
		}
		if(n instanceof RegionXValue) {
			return visit((RegionXValue)n);
		}
		if(n instanceof TvsmsgValue) {
			return visit((TvsmsgValue)n);
		}
		if(n instanceof RestartValue) {
			return visit((RestartValue)n);
		}
		if(n instanceof SeclabelValue) {
			return visit((SeclabelValue)n);
		}
		if(n instanceof TimeValue) {
			return visit((TimeValue)n);
		}
		if(n instanceof TyprunValue) {
			return visit((TyprunValue)n);
		}
		if(n instanceof UJobCorrValue) {
			return visit((UJobCorrValue)n);
		}
		if(n instanceof UserParmValue) {
			return visit((UserParmValue)n);
		}
		if(n instanceof ExecStatement) {
			return visit((ExecStatement)n);
		}
		if(n instanceof ProgramSpecifier) {
			return visit((ProgramSpecifier)n);
		}
		if(n instanceof ProcSpecifier) {
			return visit((ProcSpecifier)n);
		}
		if(n instanceof ProgramName) {
			return visit((ProgramName)n);
		}
		if(n instanceof OptionalExecProgramKeywordParms) {
			return visit((OptionalExecProgramKeywordParms)n);
		}
		if(n instanceof OptionalExecProcKeywordParms) {
			return visit((OptionalExecProcKeywordParms)n);
		}
		if(n instanceof ExecProgramKeywordParmsList) {
			return visit((ExecProgramKeywordParmsList)n);
		}
		if(n instanceof ExecProcKeywordParmsList) {
			return visit((ExecProcKeywordParmsList)n);
		}
		if(n instanceof ExecProcKeywordParms) {
			return visit((ExecProcKeywordParms)n);
		}
		if(n instanceof SymbolicParameterDeclaration) {
			return visit((SymbolicParameterDeclaration)n);
		}
		if(n instanceof SymbolicParameterValue) {
			return visit((SymbolicParameterValue)n);
		}
		if(n instanceof SymbolicParameterValueStringNoComma) {
			return visit((SymbolicParameterValueStringNoComma)n);
		}
		if(n instanceof SymbolicParameterValueString) {
			return visit((SymbolicParameterValueString)n);
		}
		if(n instanceof SymbolicParameterValueStringList) {
			return visit((SymbolicParameterValueStringList)n);
		}
		if(n instanceof ExecKeywordParms) {
			return visit((ExecKeywordParms)n);
		}
		if(n instanceof OptionalProcStepModifier) {
			return visit((OptionalProcStepModifier)n);
		}
		if(n instanceof AcctValue) {
			return visit((AcctValue)n);
		}
		if(n instanceof ExecCondValue) {
			return visit((ExecCondValue)n);
		}
		if(n instanceof ExecCondOverride) {
			return visit((ExecCondOverride)n);
		}
		if(n instanceof ExecCondCodeSpecList) {
			return visit((ExecCondCodeSpecList)n);
		}
		if(n instanceof ExecCondCodeSpec) {
			return visit((ExecCondCodeSpec)n);
		}
		if(n instanceof OptionalQualifiedStepNameModifier) {
			return visit((OptionalQualifiedStepNameModifier)n);
		}
		if(n instanceof DynamnbrValue) {
			return visit((DynamnbrValue)n);
		}
		if(n instanceof ExecParmValue) {
			return visit((ExecParmValue)n);
		}
		if(n instanceof SubParameterList) {
			return visit((SubParameterList)n);
		}
		if(n instanceof SubParameter) {
			return visit((SubParameter)n);
		}
		if(n instanceof ExecParmDDValue) {
			return visit((ExecParmDDValue)n);
		}
		if(n instanceof RlstmoutValue) {
			return visit((RlstmoutValue)n);
		}
		if(n instanceof DDStatement) {
			return visit((DDStatement)n);
		}
		if(n instanceof PositionalDDParm) {
			return visit((PositionalDDParm)n);
		}
		if(n instanceof DDKeywordParmsList) {
			return visit((DDKeywordParmsList)n);
		}
		if(n instanceof DDKeywordParm) {
			return visit((DDKeywordParm)n);
		}
		if(n instanceof AccodeValue) {
			return visit((AccodeValue)n);
		}
		if(n instanceof AmpValue) {
			return visit((AmpValue)n);
		}
		if(n instanceof AmpSubParmStringList) {
			return visit((AmpSubParmStringList)n);
		}
		if(n instanceof AmpSimpleSubParm) {
			return visit((AmpSimpleSubParm)n);
		}
		if(n instanceof AvgrecValue) {
			return visit((AvgrecValue)n);
		}
		if(n instanceof BlksizeValue) {
			return visit((BlksizeValue)n);
		}
		if(n instanceof BlkszlimValue) {
			return visit((BlkszlimValue)n);
		}
		if(n instanceof BurstValue) {
			return visit((BurstValue)n);
		}
		if(n instanceof YesNoValue) {
			return visit((YesNoValue)n);
		}
		if(n instanceof CharsValue) {
			return visit((CharsValue)n);
		}
		if(n instanceof FontNameList) {
			return visit((FontNameList)n);
		}
		if(n instanceof FontName) {
			return visit((FontName)n);
		}
		if(n instanceof ChkptValue) {
			return visit((ChkptValue)n);
		}
		if(n instanceof CntlValue) {
			return visit((CntlValue)n);
		}
		if(n instanceof CopiesValue) {
			return visit((CopiesValue)n);
		}
		if(n instanceof CopiesGroupValueList) {
			return visit((CopiesGroupValueList)n);
		}
		if(n instanceof DataclasValue) {
			return visit((DataclasValue)n);
		}
		if(n instanceof DcbValue) {
			return visit((DcbValue)n);
		}
		if(n instanceof DcbSubParmsList) {
			return visit((DcbSubParmsList)n);
		}
		if(n instanceof DcbSubParm) {
			return visit((DcbSubParm)n);
		}
		if(n instanceof BfalnValue) {
			return visit((BfalnValue)n);
		}
		if(n instanceof BftekValue) {
			return visit((BftekValue)n);
		}
		if(n instanceof BufinValue) {
			return visit((BufinValue)n);
		}
		if(n instanceof BuflValue) {
			return visit((BuflValue)n);
		}
		if(n instanceof BufmaxValue) {
			return visit((BufmaxValue)n);
		}
		if(n instanceof BufnoValue) {
			return visit((BufnoValue)n);
		}
		if(n instanceof BufoffValue) {
			return visit((BufoffValue)n);
		}
		if(n instanceof BufoutValue) {
			return visit((BufoutValue)n);
		}
		if(n instanceof BufsizeValue) {
			return visit((BufsizeValue)n);
		}
		if(n instanceof CpriValue) {
			return visit((CpriValue)n);
		}
		if(n instanceof CyloflValue) {
			return visit((CyloflValue)n);
		}
		if(n instanceof DenValue) {
			return visit((DenValue)n);
		}
		if(n instanceof DiagnsValue) {
			return visit((DiagnsValue)n);
		}
		if(n instanceof DsorgValue) {
			return visit((DsorgValue)n);
		}
		if(n instanceof EroptValue) {
			return visit((EroptValue)n);
		}
		if(n instanceof FuncValue) {
			return visit((FuncValue)n);
		}
		if(n instanceof GncpValue) {
			return visit((GncpValue)n);
		}
		if(n instanceof IntvlValue) {
			return visit((IntvlValue)n);
		}
		if(n instanceof IpltxidValue) {
			return visit((IpltxidValue)n);
		}
		if(n instanceof LimctValue) {
			return visit((LimctValue)n);
		}
		if(n instanceof ModeValue) {
			return visit((ModeValue)n);
		}
		if(n instanceof NcpValue) {
			return visit((NcpValue)n);
		}
		if(n instanceof NtmValue) {
			return visit((NtmValue)n);
		}
		if(n instanceof OptcdValue) {
			return visit((OptcdValue)n);
		}
		if(n instanceof PciValue) {
			return visit((PciValue)n);
		}
		if(n instanceof PciNraxValue) {
			return visit((PciNraxValue)n);
		}
		if(n instanceof PrtspValue) {
			return visit((PrtspValue)n);
		}
		if(n instanceof ReserveValue) {
			return visit((ReserveValue)n);
		}
		if(n instanceof RkpValue) {
			return visit((RkpValue)n);
		}
		if(n instanceof StackValue) {
			return visit((StackValue)n);
		}
		if(n instanceof ThreshValue) {
			return visit((ThreshValue)n);
		}
		if(n instanceof TrtchValue) {
			return visit((TrtchValue)n);
		}
		if(n instanceof DdnameValue) {
			return visit((DdnameValue)n);
		}
		if(n instanceof DestValue) {
			return visit((DestValue)n);
		}
		if(n instanceof DestParmValue) {
			return visit((DestParmValue)n);
		}
		if(n instanceof DispValue) {
			return visit((DispValue)n);
		}
		if(n instanceof DispStatusValue) {
			return visit((DispStatusValue)n);
		}
		if(n instanceof DispDispValue) {
			return visit((DispDispValue)n);
		}
		if(n instanceof DlmValue) {
			return visit((DlmValue)n);
		}
		if(n instanceof DsidValue) {
			return visit((DsidValue)n);
		}
		if(n instanceof DsnameValue) {
			return visit((DsnameValue)n);
		}
		if(n instanceof Generationname) {
			return visit((Generationname)n);
		}
		if(n instanceof TemporaryDatasetname) {
			return visit((TemporaryDatasetname)n);
		}
		if(n instanceof TemporaryDatasetMembername) {
			return visit((TemporaryDatasetMembername)n);
		}
		if(n instanceof Membername) {
			return visit((Membername)n);
		}
		if(n instanceof DsntypeValue) {
			return visit((DsntypeValue)n);
		}
		if(n instanceof PdseVersionValue) {
			return visit((PdseVersionValue)n);
		}
		if(n instanceof EattrValue) {
			return visit((EattrValue)n);
		}
		if(n instanceof ExpdtValue) {
			return visit((ExpdtValue)n);
		}
		if(n instanceof FcbValueType) {
			return visit((FcbValueType)n);
		}
		if(n instanceof Fcbname) {
			return visit((Fcbname)n);
		}
		if(n instanceof FiledataValue) {
			return visit((FiledataValue)n);
		}
		if(n instanceof FlashValue) {
			return visit((FlashValue)n);
		}
		if(n instanceof Overlayname) {
			return visit((Overlayname)n);
		}
		if(n instanceof FreeValue) {
			return visit((FreeValue)n);
		}
		if(n instanceof HoldValue) {
			return visit((HoldValue)n);
		}
		if(n instanceof KeylabelValue) {
			return visit((KeylabelValue)n);
		}
		if(n instanceof KeyencodeValue) {
			return visit((KeyencodeValue)n);
		}
		if(n instanceof KeylenValue) {
			return visit((KeylenValue)n);
		}
		if(n instanceof KeyoffValue) {
			return visit((KeyoffValue)n);
		}
		if(n instanceof LabelValue) {
			return visit((LabelValue)n);
		}
		if(n instanceof LabelDssnValue) {
			return visit((LabelDssnValue)n);
		}
		if(n instanceof OptLabelDssnValue) {
			return visit((OptLabelDssnValue)n);
		}
		if(n instanceof LabelParmValue) {
			return visit((LabelParmValue)n);
		}
		if(n instanceof OptLabelParmValue) {
			return visit((OptLabelParmValue)n);
		}
		if(n instanceof LabelpwValue) {
			return visit((LabelpwValue)n);
		}
		if(n instanceof OptLabelpwValue) {
			return visit((OptLabelpwValue)n);
		}
		if(n instanceof LabelinoutValue) {
			return visit((LabelinoutValue)n);
		}
		if(n instanceof LabelKeywordParm) {
			return visit((LabelKeywordParm)n);
		}
		if(n instanceof LgstreamValue) {
			return visit((LgstreamValue)n);
		}
		if(n instanceof LikeValue) {
			return visit((LikeValue)n);
		}
		if(n instanceof LreclValue) {
			return visit((LreclValue)n);
		}
		if(n instanceof MaxgensValue) {
			return visit((MaxgensValue)n);
		}
		if(n instanceof MgmtclasValue) {
			return visit((MgmtclasValue)n);
		}
		if(n instanceof ModifyValue) {
			return visit((ModifyValue)n);
		}
		if(n instanceof OutlimValue) {
			return visit((OutlimValue)n);
		}
		if(n instanceof OutputValue) {
			return visit((OutputValue)n);
		}
		if(n instanceof BackwardReferenceList) {
			return visit((BackwardReferenceList)n);
		}
		if(n instanceof PathValue) {
			return visit((PathValue)n);
		}
		if(n instanceof Pathname) {
			return visit((Pathname)n);
		}
		if(n instanceof PathPartList) {
			return visit((PathPartList)n);
		}
		if(n instanceof PathPart) {
			return visit((PathPart)n);
		}
		if(n instanceof PathdispValue) {
			return visit((PathdispValue)n);
		}
		if(n instanceof Disposition) {
			return visit((Disposition)n);
		}
		if(n instanceof PathmodeValue) {
			return visit((PathmodeValue)n);
		}
		if(n instanceof FileAccessAttributeList) {
			return visit((FileAccessAttributeList)n);
		}
		if(n instanceof FileAccessAttribute) {
			return visit((FileAccessAttribute)n);
		}
		if(n instanceof PathoptsValue) {
			return visit((PathoptsValue)n);
		}
		if(n instanceof FileOptionList) {
			return visit((FileOptionList)n);
		}
		if(n instanceof FileOption) {
			return visit((FileOption)n);
		}
		if(n instanceof ProtectValue) {
			return visit((ProtectValue)n);
		}
		if(n instanceof QnameValue) {
			return visit((QnameValue)n);
		}
		if(n instanceof Procname) {
			return visit((Procname)n);
		}
		if(n instanceof Jobname) {
			return visit((Jobname)n);
		}
		if(n instanceof RecfmValue) {
			return visit((RecfmValue)n);
		}
		if(n instanceof RecorgValue) {
			return visit((RecorgValue)n);
		}
		if(n instanceof RefddValue) {
			return visit((RefddValue)n);
		}
		if(n instanceof RetpdValue) {
			return visit((RetpdValue)n);
		}
		if(n instanceof RlsValue) {
			return visit((RlsValue)n);
		}
		if(n instanceof SecmodelValue) {
			return visit((SecmodelValue)n);
		}
		if(n instanceof GenericPartitionedDatasetname) {
			return visit((GenericPartitionedDatasetname)n);
		}
		if(n instanceof GenericPdsSegmentList) {
			return visit((GenericPdsSegmentList)n);
		}
		if(n instanceof GenericPdsSegment) {
			return visit((GenericPdsSegment)n);
		}
		if(n instanceof SegmentValue) {
			return visit((SegmentValue)n);
		}
		if(n instanceof SpaceValue) {
			return visit((SpaceValue)n);
		}
		if(n instanceof SpaceAllocated) {
			return visit((SpaceAllocated)n);
		}
		if(n instanceof SpaceQuantity) {
			return visit((SpaceQuantity)n);
		}
		if(n instanceof SpaceValueOptions) {
			return visit((SpaceValueOptions)n);
		}
		if(n instanceof SpaceContigOption) {
			return visit((SpaceContigOption)n);
		}
		if(n instanceof SpinValue) {
			return visit((SpinValue)n);
		}
		if(n instanceof StorclasValue) {
			return visit((StorclasValue)n);
		}
		if(n instanceof SubsysValue) {
			return visit((SubsysValue)n);
		}
		if(n instanceof SubsysSubparmList) {
			return visit((SubsysSubparmList)n);
		}
		if(n instanceof Subsystemname) {
			return visit((Subsystemname)n);
		}
		if(n instanceof SubsysSubparm) {
			return visit((SubsysSubparm)n);
		}
		if(n instanceof SymbolsValue) {
			return visit((SymbolsValue)n);
		}
		if(n instanceof SysoutValue) {
			return visit((SysoutValue)n);
		}
		if(n instanceof SysoutClass) {
			return visit((SysoutClass)n);
		}
		if(n instanceof TermValue) {
			return visit((TermValue)n);
		}
		if(n instanceof UcsValue) {
			return visit((UcsValue)n);
		}
		if(n instanceof UnitValue) {
			return visit((UnitValue)n);
		}
		if(n instanceof UnitDevice) {
			return visit((UnitDevice)n);
		}
		if(n instanceof UnitCountParm) {
			return visit((UnitCountParm)n);
		}
		if(n instanceof VolumeValue) {
			return visit((VolumeValue)n);
		}
		if(n instanceof Private) {
			return visit((Private)n);
		}
		if(n instanceof Retain) {
			return visit((Retain)n);
		}
		if(n instanceof VolumeRetain) {
			return visit((VolumeRetain)n);
		}
		if(n instanceof VolumeSeqNum) {
			return visit((VolumeSeqNum)n);
		}
		if(n instanceof VolumeCount) {
			return visit((VolumeCount)n);
		}
		if(n instanceof VolumeSeqNumValue) {
			return visit((VolumeSeqNumValue)n);
		}
		if(n instanceof VolumeCountValue) {
			return visit((VolumeCountValue)n);
		}
		if(n instanceof VolumeKeywordParm) {
			return visit((VolumeKeywordParm)n);
		}
		if(n instanceof VolumeRefParmValue) {
			return visit((VolumeRefParmValue)n);
		}
		if(n instanceof VolumeSerParmValue) {
			return visit((VolumeSerParmValue)n);
		}
		if(n instanceof VolumeSerialNumberList) {
			return visit((VolumeSerialNumberList)n);
		}
		if(n instanceof VolumeSerialNumber) {
			return visit((VolumeSerialNumber)n);
		}
		if(n instanceof NullStatement) {
			return visit((NullStatement)n);
		}
		if(n instanceof DelimiterStatement) {
			return visit((DelimiterStatement)n);
		}
		if(n instanceof ProcStatement) {
			return visit((ProcStatement)n);
		}
		if(n instanceof ProcParmsList) {
			return visit((ProcParmsList)n);
		}
		if(n instanceof ProcParms) {
			return visit((ProcParms)n);
		}
		if(n instanceof ProcParmName) {
			return visit((ProcParmName)n);
		}
		if(n instanceof ProcParmValue) {
			return visit((ProcParmValue)n);
		}
		if(n instanceof ProcParmValueList) {
			return visit((ProcParmValueList)n);
		}
		if(n instanceof PendStatement) {
			return visit((PendStatement)n);
		}
		if(n instanceof SetStatement) {
			return visit((SetStatement)n);
		}
		if(n instanceof SetName) {
			return visit((SetName)n);
		}
		if(n instanceof SetStatementParmsList) {
			return visit((SetStatementParmsList)n);
		}
		if(n instanceof ExportStatement) {
			return visit((ExportStatement)n);
		}
		if(n instanceof ExportName) {
			return visit((ExportName)n);
		}
		if(n instanceof ExportParms) {
			return visit((ExportParms)n);
		}
		if(n instanceof ExportedSymbolList) {
			return visit((ExportedSymbolList)n);
		}
		if(n instanceof JcllibStatement) {
			return visit((JcllibStatement)n);
		}
		if(n instanceof JcllibKeywordParm) {
			return visit((JcllibKeywordParm)n);
		}
		if(n instanceof CntlStatementBlock) {
			return visit((CntlStatementBlock)n);
		}
		if(n instanceof CntlStatement) {
			return visit((CntlStatement)n);
		}
		if(n instanceof OptionalAsterisk) {
			return visit((OptionalAsterisk)n);
		}
		if(n instanceof ProgramControlStatementList) {
			return visit((ProgramControlStatementList)n);
		}
		if(n instanceof ProgramControlStatement) {
			return visit((ProgramControlStatement)n);
		}
		if(n instanceof ControlKeywordParmList) {
			return visit((ControlKeywordParmList)n);
		}
		if(n instanceof ControlKeywordParm) {
			return visit((ControlKeywordParm)n);
		}
		if(n instanceof ControlParmKeyword) {
			return visit((ControlParmKeyword)n);
		}
		if(n instanceof EndcntlStatement) {
			return visit((EndcntlStatement)n);
		}
		if(n instanceof IfStatementBlock) {
			return visit((IfStatementBlock)n);
		}
		if(n instanceof IfStatement) {
			return visit((IfStatement)n);
		}
		if(n instanceof ElseStatement) {
			return visit((ElseStatement)n);
		}
		if(n instanceof EndifStatement) {
			return visit((EndifStatement)n);
		}
		if(n instanceof Condition) {
			return visit((Condition)n);
		}
		if(n instanceof CombinedConditions) {
			return visit((CombinedConditions)n);
		}
		if(n instanceof AndOr) {
			return visit((AndOr)n);
		}
		if(n instanceof SimpleCondition) {
			return visit((SimpleCondition)n);
		}
		if(n instanceof NegatedSimpleCondition) {
			return visit((NegatedSimpleCondition)n);
		}
		if(n instanceof RCConditionName) {
			return visit((RCConditionName)n);
		}
		if(n instanceof RelationalOperator) {
			return visit((RelationalOperator)n);
		}
		if(n instanceof ConditionNameValueCondition) {
			return visit((ConditionNameValueCondition)n);
		}
		if(n instanceof ConditionNameCondition) {
			return visit((ConditionNameCondition)n);
		}
		if(n instanceof AbendConditionCodeValue) {
			return visit((AbendConditionCodeValue)n);
		}
		if(n instanceof TrueFalse) {
			return visit((TrueFalse)n);
		}
		if(n instanceof OptionalStepQualifier) {
			return visit((OptionalStepQualifier)n);
		}
		if(n instanceof NotSign) {
			return visit((NotSign)n);
		}
		if(n instanceof CommandStatement) {
			return visit((CommandStatement)n);
		}
		if(n instanceof IncludeStatement) {
			return visit((IncludeStatement)n);
		}
		if(n instanceof IncludeMemberParm) {
			return visit((IncludeMemberParm)n);
		}
		if(n instanceof MemberValue) {
			return visit((MemberValue)n);
		}
		if(n instanceof Comment) {
			return visit((Comment)n);
		}
		if(n instanceof OutputJclStatement) {
			return visit((OutputJclStatement)n);
		}
		if(n instanceof OutputKeywordParmsList) {
			return visit((OutputKeywordParmsList)n);
		}
		if(n instanceof OutputKeywordParm) {
			return visit((OutputKeywordParm)n);
		}
		if(n instanceof AddressValue) {
			return visit((AddressValue)n);
		}
		if(n instanceof DeliveryAddressList) {
			return visit((DeliveryAddressList)n);
		}
		if(n instanceof DeliveryAddress) {
			return visit((DeliveryAddress)n);
		}
		if(n instanceof AfpparmsValue) {
			return visit((AfpparmsValue)n);
		}
		if(n instanceof AfpstatsValue) {
			return visit((AfpstatsValue)n);
		}
		if(n instanceof BuildingValue) {
			return visit((BuildingValue)n);
		}
		if(n instanceof CkptlineValue) {
			return visit((CkptlineValue)n);
		}
		if(n instanceof CkptpageValue) {
			return visit((CkptpageValue)n);
		}
		if(n instanceof CkptsecValue) {
			return visit((CkptsecValue)n);
		}
		if(n instanceof OutputClassValue) {
			return visit((OutputClassValue)n);
		}
		if(n instanceof ColormapValue) {
			return visit((ColormapValue)n);
		}
		if(n instanceof CompactValue) {
			return visit((CompactValue)n);
		}
		if(n instanceof ComsetupValue) {
			return visit((ComsetupValue)n);
		}
		if(n instanceof ControlValue) {
			return visit((ControlValue)n);
		}
		if(n instanceof CopycntValue) {
			return visit((CopycntValue)n);
		}
		if(n instanceof DatackValue) {
			return visit((DatackValue)n);
		}
		if(n instanceof DefaultValue) {
			return visit((DefaultValue)n);
		}
		if(n instanceof DeptValue) {
			return visit((DeptValue)n);
		}
		if(n instanceof DpagelblValue) {
			return visit((DpagelblValue)n);
		}
		if(n instanceof DuplexValue) {
			return visit((DuplexValue)n);
		}
		if(n instanceof FcbValue) {
			return visit((FcbValue)n);
		}
		if(n instanceof FormdefValue) {
			return visit((FormdefValue)n);
		}
		if(n instanceof FormlenValue) {
			return visit((FormlenValue)n);
		}
		if(n instanceof InOrCm) {
			return visit((InOrCm)n);
		}
		if(n instanceof FormsValue) {
			return visit((FormsValue)n);
		}
		if(n instanceof FssdataValue) {
			return visit((FssdataValue)n);
		}
		if(n instanceof GroupidValue) {
			return visit((GroupidValue)n);
		}
		if(n instanceof IndexValue) {
			return visit((IndexValue)n);
		}
		if(n instanceof IntrayValue) {
			return visit((IntrayValue)n);
		}
		if(n instanceof JesdsValue) {
			return visit((JesdsValue)n);
		}
		if(n instanceof LindexValue) {
			return visit((LindexValue)n);
		}
		if(n instanceof LinectValue) {
			return visit((LinectValue)n);
		}
		if(n instanceof MailAddressValue) {
			return visit((MailAddressValue)n);
		}
		if(n instanceof MailAddressListList) {
			return visit((MailAddressListList)n);
		}
		if(n instanceof MailAddress) {
			return visit((MailAddress)n);
		}
		if(n instanceof NotifyOutputValue) {
			return visit((NotifyOutputValue)n);
		}
		if(n instanceof NotifyValueList) {
			return visit((NotifyValueList)n);
		}
		if(n instanceof OffsetParmValue) {
			return visit((OffsetParmValue)n);
		}
		if(n instanceof Value) {
			return visit((Value)n);
		}
		if(n instanceof OutbinValue) {
			return visit((OutbinValue)n);
		}
		if(n instanceof OutdispValue) {
			return visit((OutdispValue)n);
		}
		if(n instanceof OnOffValue) {
			return visit((OnOffValue)n);
		}
		if(n instanceof PimsgValue) {
			return visit((PimsgValue)n);
		}
		if(n instanceof PimsgMsgCount) {
			return visit((PimsgMsgCount)n);
		}
		if(n instanceof PortnoValue) {
			return visit((PortnoValue)n);
		}
		if(n instanceof PrmodeValue) {
			return visit((PrmodeValue)n);
		}
		if(n instanceof PrtattrsValue) {
			return visit((PrtattrsValue)n);
		}
		if(n instanceof PrterrorValue) {
			return visit((PrterrorValue)n);
		}
		if(n instanceof PrtoptnsValue) {
			return visit((PrtoptnsValue)n);
		}
		if(n instanceof ResfmtValue) {
			return visit((ResfmtValue)n);
		}
		if(n instanceof RetainValue) {
			return visit((RetainValue)n);
		}
		if(n instanceof RetrylValue) {
			return visit((RetrylValue)n);
		}
		if(n instanceof RetrytValue) {
			return visit((RetrytValue)n);
		}
		if(n instanceof ThreshldValue) {
			return visit((ThreshldValue)n);
		}
		if(n instanceof UserdataParmValue) {
			return visit((UserdataParmValue)n);
		}
		if(n instanceof UserDataValueList) {
			return visit((UserDataValueList)n);
		}
		if(n instanceof UserpathValue) {
			return visit((UserpathValue)n);
		}
		if(n instanceof UserPathList) {
			return visit((UserPathList)n);
		}
		if(n instanceof UserPath) {
			return visit((UserPath)n);
		}
		if(n instanceof UserPathElementList) {
			return visit((UserPathElementList)n);
		}
		if(n instanceof UserPathElement) {
			return visit((UserPathElement)n);
		}
		if(n instanceof XmitJclStatement) {
			return visit((XmitJclStatement)n);
		}
		if(n instanceof XmitKeywordParmsList) {
			return visit((XmitKeywordParmsList)n);
		}
		if(n instanceof XmitKeywordParm) {
			return visit((XmitKeywordParm)n);
		}
		if(n instanceof BackwardReference) {
			return visit((BackwardReference)n);
		}
		if(n instanceof DatasetnameOrList) {
			return visit((DatasetnameOrList)n);
		}
		if(n instanceof DatasetnameList) {
			return visit((DatasetnameList)n);
		}
		if(n instanceof JclValue) {
			return visit((JclValue)n);
		}
		if(n instanceof DsnSegmentList) {
			return visit((DsnSegmentList)n);
		}
		if(n instanceof DsnSegment) {
			return visit((DsnSegment)n);
		}
		if(n instanceof DDName) {
			return visit((DDName)n);
		}
		if(n instanceof StepnameDecl) {
			return visit((StepnameDecl)n);
		}
		if(n instanceof JclSubParmsValue) {
			return visit((JclSubParmsValue)n);
		}
		if(n instanceof JclSubParmList) {
			return visit((JclSubParmList)n);
		}
		if(n instanceof JclAnyValueList) {
			return visit((JclAnyValueList)n);
		}
		if(n instanceof JclSubParm) {
			return visit((JclSubParm)n);
		}
		if(n instanceof JclSubSubParm) {
			return visit((JclSubSubParm)n);
		}
		if(n instanceof JclAnyWordValue) {
			return visit((JclAnyWordValue)n);
		}
		if(n instanceof JclWordValue) {
			return visit((JclWordValue)n);
		}
		if(n instanceof Identifier) {
			return visit((Identifier)n);
		}
		if(n instanceof IdentifierWithDashes) {
			return visit((IdentifierWithDashes)n);
		}
		if(n instanceof IntegerLiteral) {
			return visit((IntegerLiteral)n);
		}
		if(n instanceof StringLiteral) {
			return visit((StringLiteral)n);
		}
		if(n instanceof StringLiteralContinuedList) {
			return visit((StringLiteralContinuedList)n);
		}
		if(n instanceof StringLiteralContinued) {
			return visit((StringLiteralContinued)n);
		}
		if(n instanceof Symbolic) {
			return visit((Symbolic)n);
		}
		if(n instanceof ComboSymbolic) {
			return visit((ComboSymbolic)n);
		}
		if(n instanceof JclHardKW) {
			return visit((JclHardKW)n);
		}
		if(n instanceof JclSoftKW) {
			return visit((JclSoftKW)n);
		}
		// Numbered classes are matched one by one. No shared supertype of a numbered family is
		// tested here, so a new suffix needs both its own check and its own overload.
		if(n instanceof Instream_DataSet0) {
			return visit((Instream_DataSet0)n);
		}
		if(n instanceof Instream_DataSet1) {
			return visit((Instream_DataSet1)n);
		}
		if(n instanceof AccountingParameter0) {
			return visit((AccountingParameter0)n);
		}
		if(n instanceof AccountingParameter1) {
			return visit((AccountingParameter1)n);
		}
		if(n instanceof AccountingParameter2) {
			return visit((AccountingParameter2)n);
		}
		if(n instanceof CondOperator0) {
			return visit((CondOperator0)n);
		}
		if(n instanceof CondOperator1) {
			return visit((CondOperator1)n);
		}
		if(n instanceof CondOperator2) {
			return visit((CondOperator2)n);
		}
		if(n instanceof CondOperator3) {
			return visit((CondOperator3)n);
		}
		if(n instanceof CondOperator4) {
			return visit((CondOperator4)n);
		}
		if(n instanceof CondOperator5) {
			return visit((CondOperator5)n);
		}
		if(n instanceof RestartStepname0) {
			return visit((RestartStepname0)n);
		}
		if(n instanceof RestartStepname1) {
			return visit((RestartStepname1)n);
		}
		if(n instanceof DDorDCBSubParm0) {
			return visit((DDorDCBSubParm0)n);
		}
		if(n instanceof DDorDCBSubParm1) {
			return visit((DDorDCBSubParm1)n);
		}
		if(n instanceof DDorDCBSubParm2) {
			return visit((DDorDCBSubParm2)n);
		}
		if(n instanceof DDorDCBSubParm3) {
			return visit((DDorDCBSubParm3)n);
		}
		if(n instanceof DDorOutputKeywordParm0) {
			return visit((DDorOutputKeywordParm0)n);
		}
		if(n instanceof DDorOutputKeywordParm1) {
			return visit((DDorOutputKeywordParm1)n);
		}
		if(n instanceof DDorOutputKeywordParm2) {
			return visit((DDorOutputKeywordParm2)n);
		}
		if(n instanceof DDorOutputKeywordParm3) {
			return visit((DDorOutputKeywordParm3)n);
		}
		if(n instanceof DDorOutputKeywordParm4) {
			return visit((DDorOutputKeywordParm4)n);
		}
		if(n instanceof DDorOutputKeywordParm5) {
			return visit((DDorOutputKeywordParm5)n);
		}
		if(n instanceof SetParameterValue0) {
			return visit((SetParameterValue0)n);
		}
		if(n instanceof SetParameterValue1) {
			return visit((SetParameterValue1)n);
		}
		if(n instanceof SetParameterValue2) {
			return visit((SetParameterValue2)n);
		}
		if(n instanceof ExportedSymbols0) {
			return visit((ExportedSymbols0)n);
		}
		if(n instanceof ExportedSymbols1) {
			return visit((ExportedSymbols1)n);
		}
		if(n instanceof RelationCondition0) {
			return visit((RelationCondition0)n);
		}
		if(n instanceof RelationCondition1) {
			return visit((RelationCondition1)n);
		}
		// A node whose class matches none of the checks above ends here. A null node also ends
		// here, since every instanceof test on null is false. In that case n.getClass() throws
		// NullPointerException before this exception is built. Callers should pass only non-null
		// nodes of a listed type.
		throw new UnsupportedOperationException("visit("+n.getClass().toString()+")");
	}
}
