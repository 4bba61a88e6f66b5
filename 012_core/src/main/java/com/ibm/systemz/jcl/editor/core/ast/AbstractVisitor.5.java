package com.ibm.systemz.jcl.editor.core.ast;

/**
 * Base visitor that routes endVisit on the general node type to the overload for the node's
 * runtime class. Subclasses override the typed overloads they care about. Calls made through this
 * entry point reach them without the caller knowing the concrete class.
 */
public abstract class AbstractVisitor implements Visitor {
	/**
	 * Dispatch is a chain of instanceof tests, and the first match wins. If one listed type
	 * extends another, the subtype's test must come before its supertype's. Otherwise the subtype
	 * is captured by the earlier branch and gets the supertype's overload, with no error raised.
	 * Keep this in mind when moving or inserting branches. A null argument fails every test and
	 * falls through to the final else, where n.getClass() throws NullPointerException rather than
	 * the UnsupportedOperationException.
	 */
	public void endVisit(ASTNode n) {
		// Tokens are tested first so the leaf case skips the long chain of node-type tests below.
		if (n instanceof ASTNodeToken) {
			// Each cast exists only to pick the overload for that exact type, and that choice is
			// made at compile time from the static type. Without the cast, n stays typed as the
			// general node, so the call resolves back to this method and recurses until the stack
			// overflows. The same applies to every branch below. Any new branch must cast to the
			// type it just tested, or it sends the node to a different overload.
			endVisit((ASTNodeToken) n);
		} else if (n instanceof JclJobList) {
			endVisit((JclJobList) n);
		} else if (n instanceof JclJob) {
			endVisit((JclJob) n);
		} else if (n instanceof JobControlStatementList) {
			endVisit((JobControlStatementList) n);
		} else if (n instanceof JobStepList) {
			endVisit((JobStepList) n);
		} else if (n instanceof JobStep) {
			endVisit((JobStep) n);
		} else if (n instanceof JclStatementList) {
			endVisit((JclStatementList) n);
		} else if (n instanceof JclStatement) {
			endVisit((JclStatement) n);
		} else if (n instanceof InstreamProcedureBlock) {
			endVisit((InstreamProcedureBlock) n);
		} else if (n instanceof JclCatalogedProc) {
			endVisit((JclCatalogedProc) n);
		} else if (n instanceof JobControlStatement) {
			endVisit((JobControlStatement) n);
		} else if (n instanceof Instream_DataList) {
			endVisit((Instream_DataList) n);
		} else if (n instanceof Instream_Data) {
			endVisit((Instream_Data) n);
		} else if (n instanceof ScheduleStatement) {
			endVisit((ScheduleStatement) n);
		} else if (n instanceof ScheduleName) {
			endVisit((ScheduleName) n);
		} else if (n instanceof ScheduleParameters) {
			endVisit((ScheduleParameters) n);
		} else if (n instanceof ScheduleParm) {
			endVisit((ScheduleParm) n);
		} else if (n instanceof HoldUntlValue) {
			endVisit((HoldUntlValue) n);
		} else if (n instanceof StartByValue) {
			endVisit((StartByValue) n);
		} else if (n instanceof WithValue) {
			endVisit((WithValue) n);
		} else if (n instanceof Duration) {
			endVisit((Duration) n);
		} else if (n instanceof HourMinute) {
			endVisit((HourMinute) n);
		} else if (n instanceof MonthDayYear) {
			endVisit((MonthDayYear) n);
		} else if (n instanceof YearDay) {
			endVisit((YearDay) n);
		} else if (n instanceof JobGroupStatement) {
			endVisit((JobGroupStatement) n);
		} else if (n instanceof JobGroupBlock) {
			endVisit((JobGroupBlock) n);
		} else if (n instanceof GroupName) {
			endVisit((GroupName) n);
		} else if (n instanceof JobDependencyStatementList) {
			endVisit((JobDependencyStatementList) n);
		} else if (n instanceof JobDependencyStatement) {
			endVisit((JobDependencyStatement) n);
		} else if (n instanceof GJOBStatement) {
			endVisit((GJOBStatement) n);
		} else if (n instanceof SJOBStatement) {
			endVisit((SJOBStatement) n);
		} else if (n instanceof BEFOREJobStatement) {
			endVisit((BEFOREJobStatement) n);
		} else if (n instanceof JobDependencies) {
			endVisit((JobDependencies) n);
		} else if (n instanceof DependencyParameters) {
			endVisit((DependencyParameters) n);
		} else if (n instanceof DependencyParm) {
			endVisit((DependencyParm) n);
		} else if (n instanceof WhenValue) {
			endVisit((WhenValue) n);
		} else if (n instanceof ActionValue) {
			endVisit((ActionValue) n);
		} else if (n instanceof OtherwiseValue) {
			endVisit((OtherwiseValue) n);
		} else if (n instanceof AFTERJobStatement) {
			endVisit((AFTERJobStatement) n);
		} else if (n instanceof CONCURRENTJStatement) {
			endVisit((CONCURRENTJStatement) n);
		} else if (n instanceof JobSetBlock) {
			endVisit((JobSetBlock) n);
		} else if (n instanceof JobSetStatement) {
			endVisit((JobSetStatement) n);
		} else if (n instanceof EndSetStatement) {
			endVisit((EndSetStatement) n);
		} else if (n instanceof JobList) {
			endVisit((JobList) n);
		} else if (n instanceof JobGroupName) {
			endVisit((JobGroupName) n);
		} else if (n instanceof JobGroupParameters) {
			endVisit((JobGroupParameters) n);
		} else if (n instanceof JobGroupKeywordParms) {
			endVisit((JobGroupKeywordParms) n);
		} else if (n instanceof JobGroupKeywordParm) {
			endVisit((JobGroupKeywordParm) n);
		} else if (n instanceof OnErrorValue) {
			endVisit((OnErrorValue) n);
		} else if (n instanceof SYSAFFValue) {
			endVisit((SYSAFFValue) n);
		} else if (n instanceof SystemValue) {
			endVisit((SystemValue) n);
		} else if (n instanceof EndGroupStatement) {
			endVisit((EndGroupStatement) n);
		} else if (n instanceof JobStatement) {
			endVisit((JobStatement) n);
		} else if (n instanceof PositionalJobParameters) {
			endVisit((PositionalJobParameters) n);
		} else if (n instanceof AccountingInformationParameter) {
			endVisit((AccountingInformationParameter) n);
		} else if (n instanceof AccountingParameterList) {
			endVisit((AccountingParameterList) n);
		} else if (n instanceof ProgrammerName) {
			endVisit((ProgrammerName) n);
		} else if (n instanceof JobKeywordParmList) {
			endVisit((JobKeywordParmList) n);
		} else if (n instanceof JobKeywordParm) {
			endVisit((JobKeywordParm) n);
		} else if (n instanceof AddrspcValue) {
			endVisit((AddrspcValue) n);
		} else if (n instanceof BytesValue) {
			endVisit((BytesValue) n);
		} else if (n instanceof OutputLimitingParameter) {
			endVisit((OutputLimitingParameter) n);
		} else if (n instanceof MaximumExceededAction) {
			endVisit((MaximumExceededAction) n);
		} else if (n instanceof CardsValue) {
			endVisit((CardsValue) n);
		} else if (n instanceof CcsidValue) {
			endVisit((CcsidValue) n);
		} else if (n instanceof JobClassValue) {
			endVisit((JobClassValue) n);
		} else if (n instanceof JobCondValue) {
			endVisit((JobCondValue) n);
		} else if (n instanceof CondCodeOperatorPairList) {
			endVisit((CondCodeOperatorPairList) n);
		} else if (n instanceof CondCodeOperatorPair) {
			endVisit((CondCodeOperatorPair) n);
		} else if (n instanceof GroupValue) {
			endVisit((GroupValue) n);
		} else if (n instanceof JeslogValue) {
			endVisit((JeslogValue) n);
		} else if (n instanceof JobrcValue) {
			endVisit((JobrcValue) n);
		} else if (n instanceof SpinTimeValue) {
			endVisit((SpinTimeValue) n);
		} else if (n instanceof LinesValue) {
			endVisit((LinesValue) n);
		} else if (n instanceof MemlimitValue) {
			endVisit((MemlimitValue) n);
		} else if (n instanceof MsgclassValue) {
			endVisit((MsgclassValue) n);
		} else if (n instanceof SingleLetterOrDigit) {
			endVisit((SingleLetterOrDigit) n);
		} else if (n instanceof SingleLetter) {
			endVisit((SingleLetter) n);
		} else if (n instanceof MsglevelValue) {
			endVisit((MsglevelValue) n);
		} else if (n instanceof MsglevelStatements) {
			endVisit((MsglevelStatements) n);
		} else if (n instanceof MsglevelMessages) {
			endVisit((MsglevelMessages) n);
		} else if (n instanceof NotifyValue) {
			endVisit((NotifyValue) n);
		} else if (n instanceof PagesValue) {
			endVisit((PagesValue) n);
		} else if (n instanceof PasswordValue) {
			endVisit((PasswordValue) n);
		} else if (n instanceof PerformValue) {
			endVisit((PerformValue) n);
		} else if (n instanceof PrtyValue) {
			endVisit((PrtyValue) n);
		} else if (n instanceof RdValue) {
			endVisit((RdValue) n);
		} else if (n instanceof RegionValue) {
			endVisit((RegionValue) n);
		} else if (n instanceof RegionXValue) {
			endVisit((RegionXValue) n);
		} else if (n instanceof TvsmsgValue) {
			endVisit((TvsmsgValue) n);
		} else if (n instanceof RestartValue) {
			endVisit((RestartValue) n);
		} else if (n instanceof SeclabelValue) {
			endVisit((SeclabelValue) n);
		} else if (n instanceof TimeValue) {
			endVisit((TimeValue) n);
		} else if (n instanceof TyprunValue) {
			endVisit((TyprunValue) n);
		} else if (n instanceof UJobCorrValue) {
			endVisit((UJobCorrValue) n);
		} else if (n instanceof UserParmValue) {
			endVisit((UserParmValue) n);
		} else if (n instanceof ExecStatement) {
			endVisit((ExecStatement) n);
		} else if (n instanceof ProgramSpecifier) {
			endVisit((ProgramSpecifier) n);
		} else if (n instanceof ProcSpecifier) {
			endVisit((ProcSpecifier) n);
		} else if (n instanceof ProgramName) {
			endVisit((ProgramName) n);
		} else if (n instanceof OptionalExecProgramKeywordParms) {
			endVisit((OptionalExecProgramKeywordParms) n);
		} else if (n instanceof OptionalExecProcKeywordParms) {
			endVisit((OptionalExecProcKeywordParms) n);
		} else if (n instanceof ExecProgramKeywordParmsList) {
			endVisit((ExecProgramKeywordParmsList) n);
		} else if (n instanceof ExecProcKeywordParmsList) {
			endVisit((ExecProcKeywordParmsList) n);
		} else if (n instanceof ExecProcKeywordParms) {
			endVisit((ExecProcKeywordParms) n);
		} else if (n instanceof SymbolicParameterDeclaration) {
			endVisit((SymbolicParameterDeclaration) n);
		} else if (n instanceof SymbolicParameterValue) {
			endVisit((SymbolicParameterValue) n);
		} else if (n instanceof SymbolicParameterValueStringNoComma) {
			endVisit((SymbolicParameterValueStringNoComma) n);
		} else if (n instanceof SymbolicParameterValueString) {
			endVisit((SymbolicParameterValueString) n);
		} else if (n instanceof SymbolicParameterValueStringList) {
			endVisit((SymbolicParameterValueStringList) n);
		} else if (n instanceof ExecKeywordParms) {
			endVisit((ExecKeywordParms) n);
		} else if (n instanceof OptionalProcStepModifier) {
			endVisit((OptionalProcStepModifier) n);
		} else if (n instanceof AcctValue) {
			endVisit((AcctValue) n);
		} else if (n instanceof ExecCondValue) {
			endVisit((ExecCondValue) n);
		} else if (n instanceof ExecCondOverride) {
			endVisit((ExecCondOverride) n);
		} else if (n instanceof ExecCondCodeSpecList) {
			endVisit((ExecCondCodeSpecList) n);
		} else if (n instanceof ExecCondCodeSpec) {
			endVisit((ExecCondCodeSpec) n);
		} else if (n instanceof OptionalQualifiedStepNameModifier) {
			endVisit((OptionalQualifiedStepNameModifier) n);
		} else if (n instanceof DynamnbrValue) {
			endVisit((DynamnbrValue) n);
		} else if (n instanceof ExecParmValue) {
			endVisit((ExecParmValue) n);
		} else if (n instanceof SubParameterList) {
			endVisit((SubParameterList) n);
		} else if (n instanceof SubParameter) {
			endVisit((SubParameter) n);
		} else if (n instanceof ExecParmDDValue) {
			endVisit((ExecParmDDValue) n);
		} else if (n instanceof RlstmoutValue) {
			endVisit((RlstmoutValue) n);
		} else if (n instanceof DDStatement) {
			endVisit((DDStatement) n);
		} else if (n instanceof PositionalDDParm) {
			endVisit((PositionalDDParm) n);
		} else if (n instanceof DDKeywordParmsList) {
			endVisit((DDKeywordParmsList) n);
		} else if (n instanceof DDKeywordParm) {
			endVisit((DDKeywordParm) n);
		} else if (n instanceof AccodeValue) {
			endVisit((AccodeValue) n);
		} else if (n instanceof AmpValue) {
			endVisit((AmpValue) n);
		} else if (n instanceof AmpSubParmStringList) {
			endVisit((AmpSubParmStringList) n);
		} else if (n instanceof AmpSimpleSubParm) {
			endVisit((AmpSimpleSubParm) n);
		} else if (n instanceof AvgrecValue) {
			endVisit((AvgrecValue) n);
		} else if (n instanceof BlksizeValue) {
			endVisit((BlksizeValue) n);
		} else if (n instanceof BlkszlimValue) {
			endVisit((BlkszlimValue) n);
		} else if (n instanceof BurstValue) {
			endVisit((BurstValue) n);
		} else if (n instanceof YesNoValue) {
			endVisit((YesNoValue) n);
		} else if (n instanceof CharsValue) {
			endVisit((CharsValue) n);
		} else if (n instanceof FontNameList) {
			endVisit((FontNameList) n);
		} else if (n instanceof FontName) {
			endVisit((FontName) n);
		} else if (n instanceof ChkptValue) {
			endVisit((ChkptValue) n);
		} else if (n instanceof CntlValue) {
			endVisit((CntlValue) n);
		} else if (n instanceof CopiesValue) {
			endVisit((CopiesValue) n);
		} else if (n instanceof CopiesGroupValueList) {
			endVisit((CopiesGroupValueList) n);
		} else if (n instanceof DataclasValue) {
			endVisit((DataclasValue) n);
		} else if (n instanceof DcbValue) {
			endVisit((DcbValue) n);
		} else if (n instanceof DcbSubParmsList) {
			endVisit((DcbSubParmsList) n);
		} else if (n instanceof DcbSubParm) {
			endVisit((DcbSubParm) n);
		} else if (n instanceof BfalnValue) {
			endVisit((BfalnValue) n);
		} else if (n instanceof BftekValue) {
			endVisit((BftekValue) n);
		} else if (n instanceof BufinValue) {
			endVisit((BufinValue) n);
		} else if (n instanceof BuflValue) {
			endVisit((BuflValue) n);
		} else if (n instanceof BufmaxValue) {
			endVisit((BufmaxValue) n);
		} else if (n instanceof BufnoValue) {
			endVisit((BufnoValue) n);
		} else if (n instanceof BufoffValue) {
			endVisit((BufoffValue) n);
		} else if (n instanceof BufoutValue) {
			endVisit((BufoutValue) n);
		} else if (n instanceof BufsizeValue) {
			endVisit((BufsizeValue) n);
		} else if (n instanceof CpriValue) {
			endVisit((CpriValue) n);
		} else if (n instanceof CyloflValue) {
			endVisit((CyloflValue) n);
		} else if (n instanceof DenValue) {
			endVisit((DenValue) n);
		} else if (n instanceof DiagnsValue) {
			endVisit((DiagnsValue) n);
		} else if (n instanceof DsorgValue) {
			endVisit((DsorgValue) n);
		} else if (n instanceof EroptValue) {
			endVisit((EroptValue) n);
		} else if (n instanceof FuncValue) {
			endVisit((FuncValue) n);
		} else if (n instanceof GncpValue) {
			endVisit((GncpValue) n);
		} else if (n instanceof IntvlValue) {
			endVisit((IntvlValue) n);
		} else if (n instanceof IpltxidValue) {
			endVisit((IpltxidValue) n);
		} else if (n instanceof LimctValue) {
			endVisit((LimctValue) n);
		} else if (n instanceof ModeValue) {
			endVisit((ModeValue) n);
		} else if (n instanceof NcpValue) {
			endVisit((NcpValue) n);
		} else if (n instanceof NtmValue) {
			endVisit((NtmValue) n);
		} else if (n instanceof OptcdValue) {
			endVisit((OptcdValue) n);
		} else if (n instanceof PciValue) {
			endVisit((PciValue) n);
		} else if (n instanceof PciNraxValue) {
			endVisit((PciNraxValue) n);
		} else if (n instanceof PrtspValue) {
			endVisit((PrtspValue) n);
		} else if (n instanceof ReserveValue) {
			endVisit((ReserveValue) n);
		} else if (n instanceof RkpValue) {
			endVisit((RkpValue) n);
		} else if (n instanceof StackValue) {
			endVisit((StackValue) n);
		} else if (n instanceof ThreshValue) {
			endVisit((ThreshValue) n);
		} else if (n instanceof TrtchValue) {
			endVisit((TrtchValue) n);
		} else if (n instanceof DdnameValue) {
			endVisit((DdnameValue) n);
		} else if (n instanceof DestValue) {
			endVisit((DestValue) n);
		} else if (n instanceof DestParmValue) {
			endVisit((DestParmValue) n);
		} else if (n instanceof DispValue) {
			endVisit((DispValue) n);
		} else if (n instanceof DispStatusValue) {
			endVisit((DispStatusValue) n);
		} else if (n instanceof DispDispValue) {
			endVisit((DispDispValue) n);
		} else if (n instanceof DlmValue) {
			endVisit((DlmValue) n);
		} else if (n instanceof DsidValue) {
			endVisit((DsidValue) n);
		} else if (n instanceof DsnameValue) {
			endVisit((DsnameValue) n);
		} else if (n instanceof Generationname) {
			endVisit((Generationname) n);
		} else if (n instanceof TemporaryDatasetname) {
			endVisit((TemporaryDatasetname) n);
		} else if (n instanceof TemporaryDatasetMembername) {
			endVisit((TemporaryDatasetMembername) n);
		} else if (n instanceof Membername) {
			endVisit((Membername) n);
		} else if (n instanceof DsntypeValue) {
			endVisit((DsntypeValue) n);
		} else if (n instanceof PdseVersionValue) {
			endVisit((PdseVersionValue) n);
		} else if (n instanceof EattrValue) {
			endVisit((EattrValue) n);
		} else if (n instanceof ExpdtValue) {
			endVisit((ExpdtValue) n);
		} else if (n instanceof FcbValueType) {
			endVisit((FcbValueType) n);
		} else if (n instanceof Fcbname) {
			endVisit((Fcbname) n);
		} else if (n instanceof FiledataValue) {
			endVisit((FiledataValue) n);
		} else if (n instanceof FlashValue) {
			endVisit((FlashValue) n);
		} else if (n instanceof Overlayname) {
			endVisit((Overlayname) n);
		} else if (n instanceof FreeValue) {
			endVisit((FreeValue) n);
		} else if (n instanceof HoldValue) {
			endVisit((HoldValue) n);
		} else if (n instanceof KeylabelValue) {
			endVisit((KeylabelValue) n);
		} else if (n instanceof KeyencodeValue) {
			endVisit((KeyencodeValue) n);
		} else if (n instanceof KeylenValue) {
			endVisit((KeylenValue) n);
		} else if (n instanceof KeyoffValue) {
			endVisit((KeyoffValue) n);
		} else if (n instanceof LabelValue) {
			endVisit((LabelValue) n);
		} else if (n instanceof LabelDssnValue) {
			endVisit((LabelDssnValue) n);
		} else if (n instanceof OptLabelDssnValue) {
			endVisit((OptLabelDssnValue) n);
		} else if (n instanceof LabelParmValue) {
			endVisit((LabelParmValue) n);
		} else if (n instanceof OptLabelParmValue) {
			endVisit((OptLabelParmValue) n);
		} else if (n instanceof LabelpwValue) {
			endVisit((LabelpwValue) n);
		} else if (n instanceof OptLabelpwValue) {
			endVisit((OptLabelpwValue) n);
		} else if (n instanceof LabelinoutValue) {
			endVisit((LabelinoutValue) n);
		} else if (n instanceof LabelKeywordParm) {
			endVisit((LabelKeywordParm) n);
		} else if (n instanceof LgstreamValue) {
			endVisit((LgstreamValue) n);
		} else if (n instanceof LikeValue) {
			endVisit((LikeValue) n);
		} else if (n instanceof LreclValue) {
			endVisit((LreclValue) n);
		} else if (n instanceof MaxgensValue) {
			endVisit((MaxgensValue) n);
		} else if (n instanceof MgmtclasValue) {
			endVisit((MgmtclasValue) n);
		} else if (n instanceof ModifyValue) {
			endVisit((ModifyValue) n);
		} else if (n instanceof OutlimValue) {
			endVisit((OutlimValue) n);
		} else if (n instanceof OutputValue) {
			endVisit((OutputValue) n);
		} else if (n instanceof BackwardReferenceList) {
			endVisit((BackwardReferenceList) n);
		} else if (n instanceof PathValue) {
			endVisit((PathValue) n);
		} else if (n instanceof Pathname) {
			endVisit((Pathname) n);
		} else if (n instanceof PathPartList) {
			endVisit((PathPartList) n);
		} else if (n instanceof PathPart) {
			endVisit((PathPart) n);
		} else if (n instanceof PathdispValue) {
			endVisit((PathdispValue) n);
		} else if (n instanceof Disposition) {
			endVisit((Disposition) n);
		} else if (n instanceof PathmodeValue) {
			endVisit((PathmodeValue) n);
		} else if (n instanceof FileAccessAttributeList) {
			endVisit((FileAccessAttributeList) n);
		} else if (n instanceof FileAccessAttribute) {
			endVisit((FileAccessAttribute) n);
		} else if (n instanceof PathoptsValue) {
			endVisit((PathoptsValue) n);
		} else if (n instanceof FileOptionList) {
			endVisit((FileOptionList) n);
		} else if (n instanceof FileOption) {
			endVisit((FileOption) n);
		} else if (n instanceof ProtectValue) {
			endVisit((ProtectValue) n);
		} else if (n instanceof QnameValue) {
			endVisit((QnameValue) n);
		} else if (n instanceof Procname) {
			endVisit((Procname) n);
		} else if (n instanceof Jobname) {
			endVisit((Jobname) n);
		} else if (n instanceof RecfmValue) {
			endVisit((RecfmValue) n);
		} else if (n instanceof RecorgValue) {
			endVisit((RecorgValue) n);
		} else if (n instanceof RefddValue) {
			endVisit((RefddValue) n);
		} else if (n instanceof RetpdValue) {
			endVisit((RetpdValue) n);
		} else if (n instanceof RlsValue) {
			endVisit((RlsValue) n);
		} else if (n instanceof SecmodelValue) {
			endVisit((SecmodelValue) n);
		} else if (n instanceof GenericPartitionedDatasetname) {
			endVisit((GenericPartitionedDatasetname) n);
		} else if (n instanceof GenericPdsSegmentList) {
			endVisit((GenericPdsSegmentList) n);
		} else if (n instanceof GenericPdsSegment) {
			endVisit((GenericPdsSegment) n);
		} else if (n instanceof SegmentValue) {
			endVisit((SegmentValue) n);
		} else if (n instanceof SpaceValue) {
			endVisit((SpaceValue) n);
		} else if (n instanceof SpaceAllocated) {
			endVisit((SpaceAllocated) n);
		} else if (n instanceof SpaceQuantity) {
			endVisit((SpaceQuantity) n);
		} else if (n instanceof SpaceValueOptions) {
			endVisit((SpaceValueOptions) n);
		} else if (n instanceof SpaceContigOption) {
			endVisit((SpaceContigOption) n);
		} else if (n instanceof SpinValue) {
			endVisit((SpinValue) n);
		} else if (n instanceof StorclasValue) {
			endVisit((StorclasValue) n);
		} else if (n instanceof SubsysValue) {
			endVisit((SubsysValue) n);
		} else if (n instanceof SubsysSubparmList) {
			endVisit((SubsysSubparmList) n);
		} else if (n instanceof Subsystemname) {
			endVisit((Subsystemname) n);
		} else if (n instanceof SubsysSubparm) {
			endVisit((SubsysSubparm) n);
		} else if (n instanceof SymbolsValue) {
			endVisit((SymbolsValue) n);
		} else if (n instanceof SysoutValue) {
			endVisit((SysoutValue) n);
		} else if (n instanceof SysoutClass) {
			endVisit((SysoutClass) n);
		} else if (n instanceof TermValue) {
			endVisit((TermValue) n);
		} else if (n instanceof UcsValue) {
			endVisit((UcsValue) n);
		} else if (n instanceof UnitValue) {
			endVisit((UnitValue) n);
		} else if (n instanceof UnitDevice) {
			endVisit((UnitDevice) n);
		} else if (n instanceof UnitCountParm) {
			endVisit((UnitCountParm) n);
		} else if (n instanceof VolumeValue) {
			endVisit((VolumeValue) n);
		} else if (n instanceof Private) {
			endVisit((Private) n);
		} else if (n instanceof Retain) {
			endVisit((Retain) n);
		} else if (n instanceof VolumeRetain) {
			endVisit((VolumeRetain) n);
		} else if (n instanceof VolumeSeqNum) {
			endVisit((VolumeSeqNum) n);
		} else if (n instanceof VolumeCount) {
			endVisit((VolumeCount) n);
		} else if (n instanceof VolumeSeqNumValue) {
			endVisit((VolumeSeqNumValue) n);
		} else if (n instanceof VolumeCountValue) {
			endVisit((VolumeCountValue) n);
		} else if (n instanceof VolumeKeywordParm) {
			endVisit((VolumeKeywordParm) n);
		} else if (n instanceof VolumeRefParmValue) {
			endVisit((VolumeRefParmValue) n);
		} else if (n instanceof VolumeSerParmValue) {
			endVisit((VolumeSerParmValue) n);
		} else if (n instanceof VolumeSerialNumberList) {
			endVisit((VolumeSerialNumberList) n);
		} else if (n instanceof VolumeSerialNumber) {
			endVisit((VolumeSerialNumber) n);
		} else if (n instanceof NullStatement) {
			endVisit((NullStatement) n);
		} else if (n instanceof DelimiterStatement) {
			endVisit((DelimiterStatement) n);
		} else if (n instanceof ProcStatement) {
			endVisit((ProcStatement) n);
		} else if (n instanceof ProcParmsList) {
			endVisit((ProcParmsList) n);
		} else if (n instanceof ProcParms) {
			endVisit((ProcParms) n);
		} else if (n instanceof ProcParmName) {
			endVisit((ProcParmName) n);
		} else if (n instanceof ProcParmValue) {
			endVisit((ProcParmValue) n);
		} else if (n instanceof ProcParmValueList) {
			endVisit((ProcParmValueList) n);
		} else if (n instanceof PendStatement) {
			endVisit((PendStatement) n);
		} else if (n instanceof SetStatement) {
			endVisit((SetStatement) n);
		} else if (n instanceof SetName) {
			endVisit((SetName) n);
		} else if (n instanceof SetStatementParmsList) {
			endVisit((SetStatementParmsList) n);
		} else if (n instanceof ExportStatement) {
			endVisit((ExportStatement) n);
		} else if (n instanceof ExportName) {
			endVisit((ExportName) n);
		} else if (n instanceof ExportParms) {
			endVisit((ExportParms) n);
		} else if (n instanceof ExportedSymbolList) {
			endVisit((ExportedSymbolList) n);
		} else if (n instanceof JcllibStatement) {
			endVisit((JcllibStatement) n);
		} else if (n instanceof JcllibKeywordParm) {
			endVisit((JcllibKeywordParm) n);
		} else if (n instanceof CntlStatementBlock) {
			endVisit((CntlStatementBlock) n);
		} else if (n instanceof CntlStatement) {
			endVisit((CntlStatement) n);
		} else if (n instanceof OptionalAsterisk) {
			endVisit((OptionalAsterisk) n);
		} else if (n instanceof ProgramControlStatementList) {
			endVisit((ProgramControlStatementList) n);
		} else if (n instanceof ProgramControlStatement) {
			endVisit((ProgramControlStatement) n);
		} else if (n instanceof ControlKeywordParmList) {
			endVisit((ControlKeywordParmList) n);
		} else if (n instanceof ControlKeywordParm) {
			endVisit((ControlKeywordParm) n);
		} else if (n instanceof ControlParmKeyword) {
			endVisit((ControlParmKeyword) n);
		} else if (n instanceof EndcntlStatement) {
			endVisit((EndcntlStatement) n);
		} else if (n instanceof IfStatementBlock) {
			endVisit((IfStatementBlock) n);
		} else if (n instanceof IfStatement) {
			endVisit((IfStatement) n);
		} else if (n instanceof ElseStatement) {
			endVisit((ElseStatement) n);
		} else if (n instanceof EndifStatement) {
			endVisit((EndifStatement) n);
		} else if (n instanceof Condition) {
			endVisit((Condition) n);
		} else if (n instanceof CombinedConditions) {
			endVisit((CombinedConditions) n);
		} else if (n instanceof AndOr) {
			endVisit((AndOr) n);
		} else if (n instanceof SimpleCondition) {
			endVisit((SimpleCondition) n);
		} else if (n instanceof NegatedSimpleCondition) {
			endVisit((NegatedSimpleCondition) n);
		} else if (n instanceof RCConditionName) {
			endVisit((RCConditionName) n);
		} else if (n instanceof RelationalOperator) {
			endVisit((RelationalOperator) n);
		} else if (n instanceof ConditionNameValueCondition) {
			endVisit((ConditionNameValueCondition) n);
		} else if (n instanceof ConditionNameCondition) {
			endVisit((ConditionNameCondition) n);
		} else if (n instanceof AbendConditionCodeValue) {
			endVisit((AbendConditionCodeValue) n);
		} else if (n instanceof TrueFalse) {
			endVisit((TrueFalse) n);
		} else if (n instanceof OptionalStepQualifier) {
			endVisit((OptionalStepQualifier) n);
		} else if (n instanceof NotSign) {
			endVisit((NotSign) n);
		} else if (n instanceof CommandStatement) {
			endVisit((CommandStatement) n);
		} else if (n instanceof IncludeStatement) {
			endVisit((IncludeStatement) n);
		} else if (n instanceof IncludeMemberParm) {
			endVisit((IncludeMemberParm) n);
		} else if (n instanceof MemberValue) {
			endVisit((MemberValue) n);
		} else if (n instanceof Comment) {
			endVisit((Comment) n);
		} else if (n instanceof OutputJclStatement) {
			endVisit((OutputJclStatement) n);
		} else if (n instanceof OutputKeywordParmsList) {
			endVisit((OutputKeywordParmsList) n);
		} else if (n instanceof OutputKeywordParm) {
			endVisit((OutputKeywordParm) n);
		} else if (n instanceof AddressValue) {
			endVisit((AddressValue) n);
		} else if (n instanceof DeliveryAddressList) {
			endVisit((DeliveryAddressList) n);
		} else if (n instanceof DeliveryAddress) {
			endVisit((DeliveryAddress) n);
		} else if (n instanceof AfpparmsValue) {
			endVisit((AfpparmsValue) n);
		} else if (n instanceof AfpstatsValue) {
			endVisit((AfpstatsValue) n);
		} else if (n instanceof BuildingValue) {
			endVisit((BuildingValue) n);
		} else if (n instanceof CkptlineValue) {
			endVisit((CkptlineValue) n);
		} else if (n instanceof CkptpageValue) {
			endVisit((CkptpageValue) n);
		} else if (n instanceof CkptsecValue) {
			endVisit((CkptsecValue) n);
		} else if (n instanceof OutputClassValue) {
			endVisit((OutputClassValue) n);
		} else if (n instanceof ColormapValue) {
			endVisit((ColormapValue) n);
		} else if (n instanceof CompactValue) {
			endVisit((CompactValue) n);
		} else if (n instanceof ComsetupValue) {
			endVisit((ComsetupValue) n);
		} else if (n instanceof ControlValue) {
			endVisit((ControlValue) n);
		} else if (n instanceof CopycntValue) {
			endVisit((CopycntValue) n);
		} else if (n instanceof DatackValue) {
			endVisit((DatackValue) n);
		} else if (n instanceof DefaultValue) {
			endVisit((DefaultValue) n);
		} else if (n instanceof DeptValue) {
			endVisit((DeptValue) n);
		} else if (n instanceof DpagelblValue) {
			endVisit((DpagelblValue) n);
		} else if (n instanceof DuplexValue) {
			endVisit((DuplexValue) n);
		} else if (n instanceof FcbValue) {
			endVisit((FcbValue) n);
		} else if (n instanceof FormdefValue) {
			endVisit((FormdefValue) n);
		} else if (n instanceof FormlenValue) {
			endVisit((FormlenValue) n);
		} else if (n instanceof InOrCm) {
			endVisit((InOrCm) n);
		} else if (n instanceof FormsValue) {
			endVisit((FormsValue) n);
		} else if (n instanceof FssdataValue) {
			endVisit((FssdataValue) n);
		} else if (n instanceof GroupidValue) {
			endVisit((GroupidValue) n);
		} else if (n instanceof IndexValue) {
			endVisit((IndexValue) n);
		} else if (n instanceof IntrayValue) {
			endVisit((IntrayValue) n);
		} else if (n instanceof JesdsValue) {
			endVisit((JesdsValue) n);
		} else if (n instanceof LindexValue) {
			endVisit((LindexValue) n);
		} else if (n instanceof LinectValue) {
			endVisit((LinectValue) n);
		} else if (n instanceof MailAddressValue) {
			endVisit((MailAddressValue) n);
		} else if (n instanceof MailAddressListList) {
			endVisit((MailAddressListList) n);
		} else if (n instanceof MailAddress) {
			endVisit((MailAddress) n);
		} else if (n instanceof NotifyOutputValue) {
			endVisit((NotifyOutputValue) n);
		} else if (n instanceof NotifyValueList) {
			endVisit((NotifyValueList) n);
		} else if (n instanceof OffsetParmValue) {
			endVisit((OffsetParmValue) n);
		} else if (n instanceof Value) {
			endVisit((Value) n);
		} else if (n instanceof OutbinValue) {
			endVisit((OutbinValue) n);
		} else if (n instanceof OutdispValue) {
			endVisit((OutdispValue) n);
		} else if (n instanceof OnOffValue) {
			endVisit((OnOffValue) n);
		} else if (n instanceof PimsgValue) {
			endVisit((PimsgValue) n);
		} else if (n instanceof PimsgMsgCount) {
			endVisit((PimsgMsgCount) n);
		} else if (n instanceof PortnoValue) {
			endVisit((PortnoValue) n);
		} else if (n instanceof PrmodeValue) {
			endVisit((PrmodeValue) n);
		} else if (n instanceof PrtattrsValue) {
			endVisit((PrtattrsValue) n);
		} else if (n instanceof PrterrorValue) {
			endVisit((PrterrorValue) n);
		} else if (n instanceof PrtoptnsValue) {
			endVisit((PrtoptnsValue) n);
		} else if (n instanceof ResfmtValue) {
			endVisit((ResfmtValue) n);
		} else if (n instanceof RetainValue) {
			endVisit((RetainValue) n);
		} else if (n instanceof RetrylValue) {
			endVisit((RetrylValue) n);
		} else if (n instanceof RetrytValue) {
			endVisit((RetrytValue) n);
		} else if (n instanceof ThreshldValue) {
			endVisit((ThreshldValue) n);
		} else if (n instanceof UserdataParmValue) {
			endVisit((UserdataParmValue) n);
		} else if (n instanceof UserDataValueList) {
			endVisit((UserDataValueList) n);
		} else if (n instanceof UserpathValue) {
			endVisit((UserpathValue) n);
		} else if (n instanceof UserPathList) {
			endVisit((UserPathList) n);
		} else if (n instanceof UserPath) {
			endVisit((UserPath) n);
		} else if (n instanceof UserPathElementList) {
			endVisit((UserPathElementList) n);
		} else if (n instanceof UserPathElement) {
			endVisit((UserPathElement) n);
		} else if (n instanceof XmitJclStatement) {
			endVisit((XmitJclStatement) n);
		} else if (n instanceof XmitKeywordParmsList) {
			endVisit((XmitKeywordParmsList) n);
		} else if (n instanceof XmitKeywordParm) {
			endVisit((XmitKeywordParm) n);
		} else if (n instanceof BackwardReference) {
			endVisit((BackwardReference) n);
		} else if (n instanceof DatasetnameOrList) {
			endVisit((DatasetnameOrList) n);
		} else if (n instanceof DatasetnameList) {
			endVisit((DatasetnameList) n);
		} else if (n instanceof JclValue) {
			endVisit((JclValue) n);
		} else if (n instanceof DsnSegmentList) {
			endVisit((DsnSegmentList) n);
		} else if (n instanceof DsnSegment) {
			endVisit((DsnSegment) n);
		} else if (n instanceof DDName) {
			endVisit((DDName) n);
		} else if (n instanceof StepnameDecl) {
			endVisit((StepnameDecl) n);
		} else if (n instanceof JclSubParmsValue) {
			endVisit((JclSubParmsValue) n);
		} else if (n instanceof JclSubParmList) {
			endVisit((JclSubParmList) n);
		} else if (n instanceof JclAnyValueList) {
			endVisit((JclAnyValueList) n);
		} else if (n instanceof JclSubParm) {
			endVisit((JclSubParm) n);
		} else if (n instanceof JclSubSubParm) {
			endVisit((JclSubSubParm) n);
		} else if (n instanceof JclAnyWordValue) {
			endVisit((JclAnyWordValue) n);
		} else if (n instanceof JclWordValue) {
			endVisit((JclWordValue) n);
		} else if (n instanceof Identifier) {
			endVisit((Identifier) n);
		} else if (n instanceof IdentifierWithDashes) {
			endVisit((IdentifierWithDashes) n);
		} else if (n instanceof IntegerLiteral) {
			endVisit((IntegerLiteral) n);
		} else if (n instanceof StringLiteral) {
			endVisit((StringLiteral) n);
		} else if (n instanceof StringLiteralContinuedList) {
			endVisit((StringLiteralContinuedList) n);
		} else if (n instanceof StringLiteralContinued) {
			endVisit((StringLiteralContinued) n);
		} else if (n instanceof Symbolic) {
			endVisit((Symbolic) n);
		} else if (n instanceof ComboSymbolic) {
			endVisit((ComboSymbolic) n);
		} else if (n instanceof JclHardKW) {
			endVisit((JclHardKW) n);
		} else if (n instanceof JclSoftKW) {
			endVisit((JclSoftKW) n);
		} else if (n instanceof Instream_DataSet0) {
			endVisit((Instream_DataSet0) n);
		} else if (n instanceof Instream_DataSet1) {
			endVisit((Instream_DataSet1) n);
		} else if (n instanceof AccountingParameter0) {
			endVisit((AccountingParameter0) n);
		} else if (n instanceof AccountingParameter1) {
			endVisit((AccountingParameter1) n);
		} else if (n instanceof AccountingParameter2) {
			endVisit((AccountingParameter2) n);
		} else if (n instanceof CondOperator0) {
			// The six numbered classes are tested one by one. Removing one branch leaves that
			// class to the final else, which throws, rather than letting it share a neighbour's
			// overload.
			endVisit((CondOperator0) n);
		} else if (n instanceof CondOperator1) {
			endVisit((CondOperator1) n);
		} else if (n instanceof CondOperator2) {
			endVisit((CondOperator2) n);
		} else if (n instanceof CondOperator3) {
			endVisit((CondOperator3) n);
		} else if (n instanceof CondOperator4) {
			endVisit((CondOperator4) n);
		} else if (n instanceof CondOperator5) {
			endVisit((CondOperator5) n);
		} else if (n instanceof RestartStepname0) {
			endVisit((RestartStepname0) n);
		} else if (n instanceof RestartStepname1) {
			endVisit((RestartStepname1) n);
		} else if (n instanceof DDorDCBSubParm0) {
			endVisit((DDorDCBSubParm0) n);
		} else if (n instanceof DDorDCBSubParm1) {
			endVisit((DDorDCBSubParm1) n);
		} else if (n instanceof DDorDCBSubParm2) {
			endVisit((DDorDCBSubParm2) n);
		} else if (n instanceof DDorDCBSubParm3) {
			endVisit((DDorDCBSubParm3) n);
		} else if (n instanceof DDorOutputKeywordParm0) {
			endVisit((DDorOutputKeywordParm0) n);
		} else if (n instanceof DDorOutputKeywordParm1) {
			endVisit((DDorOutputKeywordParm1) n);
		} else if (n instanceof DDorOutputKeywordParm2) {
			endVisit((DDorOutputKeywordParm2) n);
		} else if (n instanceof DDorOutputKeywordParm3) {
			endVisit((DDorOutputKeywordParm3) n);
		} else if (n instanceof DDorOutputKeywordParm4) {
			endVisit((DDorOutputKeywordParm4) n);
		} else if (n instanceof DDorOutputKeywordParm5) {
			endVisit((DDorOutputKeywordParm5) n);
		} else if (n instanceof SetParameterValue0) {
			endVisit((SetParameterValue0) n);
		} else if (n instanceof SetParameterValue1) {
			endVisit((SetParameterValue1) n);
		} else if (n instanceof SetParameterValue2) {
			endVisit((SetParameterValue2) n);
		} else if (n instanceof ExportedSymbols0) {
			endVisit((ExportedSymbols0) n);
		} else if (n instanceof ExportedSymbols1) {
			endVisit((ExportedSymbols1) n);
		} else if (n instanceof RelationCondition0) {
			// This is the last matching branch. Any node class not named above, whatever its place
			// in the hierarchy, goes to the else below.
			endVisit((RelationCondition0) n);
		} else if (n instanceof RelationCondition1) {
			endVisit((RelationCondition1) n);
		} else {
			// An unlisted node type is treated as an error, not skipped silently. The runtime
			// class name goes into the message so the missing branch can be identified. This throw
			// also means a visitor never quietly misses a node when the node set grows.
			throw new UnsupportedOperationException("visit(" + n.getClass().toString()
					+ ")");
		}
	}

}
