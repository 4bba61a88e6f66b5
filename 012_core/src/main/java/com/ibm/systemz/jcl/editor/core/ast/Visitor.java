/*
 * Declares one visitor type over the node classes of this package. Each class named below is the
 * parameter of a visit method that returns boolean and of an endVisit method that returns nothing.
 * The interface holds no state and fixes no call order. The code that walks the tree decides when
 * each method runs and what the boolean from visit changes. Java picks the overload at compile
 * time from the argument's declared type. A caller holding a specific node class reaches that
 * class's own pair, while a caller holding an ASTNode reference reaches the general pair. Anything
 * one call must hand to a later call has to live in the implementing object.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;

/**
 * Because this extends IAstVisitor, an implementation can be passed to code typed against that
 * runtime interface. It must also implement any abstract methods IAstVisitor itself declares.
 * Every method here is implicitly public and abstract with no default body, so adding or removing
 * a declaration changes what every implementing class must compile against. With many abstract
 * methods this is not a functional interface, so a lambda cannot implement it; an implementation
 * has to be a named or anonymous class.
 */
public interface Visitor extends IAstVisitor {

  /**
   * General overload, chosen whenever the argument's compile-time type is ASTNode, even if the
   * object at run time belongs to a class with its own overload below. For example, a variable
   * declared as ASTNode that refers to an object of another listed class still binds to this
   * method. An implementation that puts all its logic here therefore misses every call made with a
   * more specific declared type.
   */
  public boolean visit(ASTNode n);
  /**
   * endVisit returns void, so nothing can flow back from it to the caller. Results gathered during
   * a walk have to be kept in fields of the implementing object and read once the walk is over.
   */
  public void endVisit(ASTNode n);

  /**
   * A caller passing null should cast it to the intended node class so that the intended overload
   * is selected. The method body then receives null for n and has to cope with it, since nothing
   * in these signatures rules null out.
   */
  public boolean visit(ASTNodeToken n);
  public void endVisit(ASTNodeToken n);

  /**
   * The types whose names end in List have pairs separate from those of similarly named types.
   * Handling JclJobList here does not by itself run any code for JclJob; each type's own pair must
   * be implemented for work on that type.
   */
  public boolean visit(JclJobList n);
  public void endVisit(JclJobList n);

  /**
   * An implementation that keeps a stack of open nodes should push in visit(JclJob) and pop in
   * endVisit(JclJob), overriding both sides for the same type. If only the push side is
   * overridden, the stack depth drifts. After two JclJob nodes are visited and ended, it would
   * read 2 instead of 0.
   */
  public boolean visit(JclJob n);
  public void endVisit(JclJob n);

  public boolean visit(JobControlStatementList n);
  public void endVisit(JobControlStatementList n);

  public boolean visit(JobStepList n);
  public void endVisit(JobStepList n);

  /**
   * The boolean from visit(JobStep), like every visit result here, is the only value this
   * interface lets an implementation send back to the walking code for a given node. How true and
   * false are acted on is decided by that code, not by this declaration.
   */
  public boolean visit(JobStep n);
  public void endVisit(JobStep n);

  /**
   * If the same instance walks several trees, fields filled during one walk remain unless they are
   * cleared. For example, a counter bumped in visit(JclStatementList) that sees 3 such nodes in
   * each of two trees reports 6 without a reset between walks.
   */
  public boolean visit(JclStatementList n);
  public void endVisit(JclStatementList n);

  public boolean visit(JclStatement n);
  public void endVisit(JclStatement n);

  /**
   * InstreamProcedureBlock and JclCatalogedProc are distinct parameter types with separate
   * overloads. Giving both the same treatment means routing both visit methods, and both endVisit
   * methods, to a shared private helper in the implementation.
   */
  public boolean visit(InstreamProcedureBlock n);
  public void endVisit(InstreamProcedureBlock n);

  public boolean visit(JclCatalogedProc n);
  public void endVisit(JclCatalogedProc n);

  public boolean visit(JobControlStatement n);
  public void endVisit(JobControlStatement n);

  public boolean visit(Instream_DataList n);
  public void endVisit(Instream_DataList n);

  /**
   * No method here declares a checked exception. An implementation that must stop mid-walk can
   * only throw an unchecked exception, which then propagates out of whatever code called visit or
   * endVisit.
   */
  public boolean visit(Instream_Data n);
  public void endVisit(Instream_Data n);

  /**
   * Declaration order has no effect on which method runs, because Java chooses among overloads by
   * argument type alone. Reordering or regrouping these pairs keeps the source compatible for both
   * callers and implementers.
   */
  public boolean visit(ScheduleStatement n);
  public void endVisit(ScheduleStatement n);

  public boolean visit(ScheduleName n);
  public void endVisit(ScheduleName n);

  public boolean visit(ScheduleParameters n);
  public void endVisit(ScheduleParameters n);

  public boolean visit(ScheduleParm n);
  public void endVisit(ScheduleParm n);

  public boolean visit(HoldUntlValue n);
  public void endVisit(HoldUntlValue n);

  public boolean visit(StartByValue n);
  public void endVisit(StartByValue n);

  public boolean visit(WithValue n);
  public void endVisit(WithValue n);

  /**
   * Duration here is this package's node class. An implementing class in another package that also
   * imports java.time.Duration must qualify one of the two names, or its visit(Duration) will not
   * match this declaration.
   */
  public boolean visit(Duration n);
  public void endVisit(Duration n);

  public boolean visit(HourMinute n);
  public void endVisit(HourMinute n);

  public boolean visit(MonthDayYear n);
  public void endVisit(MonthDayYear n);

  public boolean visit(YearDay n);
  public void endVisit(YearDay n);

  /**
   * Renaming or removing a node class requires editing its pair here. Every implementing class
   * must follow, because its overriding methods would otherwise name a missing type or no longer
   * override anything.
   */
  public boolean visit(JobGroupStatement n);
  public void endVisit(JobGroupStatement n);

  public boolean visit(JobGroupBlock n);
  public void endVisit(JobGroupBlock n);

  public boolean visit(GroupName n);
  public void endVisit(GroupName n);

  public boolean visit(JobDependencyStatementList n);
  public void endVisit(JobDependencyStatementList n);

  /**
   * An implementation that keeps walk state in fields should not be shared by two walks running at
   * the same time. Calls from both walks would update the same fields in an interleaved order.
   */
  public boolean visit(JobDependencyStatement n);
  public void endVisit(JobDependencyStatement n);

  public boolean visit(GJOBStatement n);
  public void endVisit(GJOBStatement n);

  public boolean visit(SJOBStatement n);
  public void endVisit(SJOBStatement n);

  /**
   * These partly upper-case names are ordinary Java identifiers and must be spelled exactly, case
   * included, in implementing methods. A differently cased parameter type names some other class
   * or none, so the method would not implement this one.
   */
  public boolean visit(BEFOREJobStatement n);
  public void endVisit(BEFOREJobStatement n);

  public boolean visit(JobDependencies n);
  public void endVisit(JobDependencies n);

  public boolean visit(DependencyParameters n);
  public void endVisit(DependencyParameters n);

  public boolean visit(DependencyParm n);
  public void endVisit(DependencyParm n);

  public boolean visit(WhenValue n);
  public void endVisit(WhenValue n);

  public boolean visit(ActionValue n);
  public void endVisit(ActionValue n);

  public boolean visit(OtherwiseValue n);
  public void endVisit(OtherwiseValue n);

  public boolean visit(AFTERJobStatement n);
  public void endVisit(AFTERJobStatement n);

  public boolean visit(CONCURRENTJStatement n);
  public void endVisit(CONCURRENTJStatement n);

  public boolean visit(JobSetBlock n);
  public void endVisit(JobSetBlock n);

  public boolean visit(JobSetStatement n);
  public void endVisit(JobSetStatement n);

  public boolean visit(EndSetStatement n);
  public void endVisit(EndSetStatement n);

  public boolean visit(JobList n);
  public void endVisit(JobList n);

  public boolean visit(JobGroupName n);
  public void endVisit(JobGroupName n);

  public boolean visit(JobGroupParameters n);
  public void endVisit(JobGroupParameters n);

  public boolean visit(JobGroupKeywordParms n);
  public void endVisit(JobGroupKeywordParms n);

  public boolean visit(JobGroupKeywordParm n);
  public void endVisit(JobGroupKeywordParm n);

  public boolean visit(OnErrorValue n);
  public void endVisit(OnErrorValue n);

  public boolean visit(SYSAFFValue n);
  public void endVisit(SYSAFFValue n);

  public boolean visit(SystemValue n);
  public void endVisit(SystemValue n);

  public boolean visit(EndGroupStatement n);
  public void endVisit(EndGroupStatement n);

  /**
   * As far as this interface is concerned, JobStatement and JclJob are unrelated overloads.
   * Whether one node contains the other, and in what order their methods run, is set by the node
   * classes and the walking code, so an implementation should not assume an order between them.
   */
  public boolean visit(JobStatement n);
  public void endVisit(JobStatement n);

  public boolean visit(PositionalJobParameters n);
  public void endVisit(PositionalJobParameters n);

  public boolean visit(AccountingInformationParameter n);
  public void endVisit(AccountingInformationParameter n);

  public boolean visit(AccountingParameterList n);
  public void endVisit(AccountingParameterList n);

  public boolean visit(ProgrammerName n);
  public void endVisit(ProgrammerName n);

  public boolean visit(JobKeywordParmList n);
  public void endVisit(JobKeywordParmList n);

  /**
   * visit returns a primitive boolean, so an implementation cannot return null to mean that it has
   * no opinion. It must choose true or false on every call, including calls for node kinds it
   * otherwise ignores.
   */
  public boolean visit(JobKeywordParm n);
  public void endVisit(JobKeywordParm n);

  public boolean visit(AddrspcValue n);
  public void endVisit(AddrspcValue n);

  public boolean visit(BytesValue n);
  public void endVisit(BytesValue n);

  public boolean visit(OutputLimitingParameter n);
  public void endVisit(OutputLimitingParameter n);

  public boolean visit(MaximumExceededAction n);
  public void endVisit(MaximumExceededAction n);

  public boolean visit(CardsValue n);
  public void endVisit(CardsValue n);

  public boolean visit(CcsidValue n);
  public void endVisit(CcsidValue n);

  public boolean visit(JobClassValue n);
  public void endVisit(JobClassValue n);

  public boolean visit(JobCondValue n);
  public void endVisit(JobCondValue n);

  public boolean visit(CondCodeOperatorPairList n);
  public void endVisit(CondCodeOperatorPairList n);

  public boolean visit(CondCodeOperatorPair n);
  public void endVisit(CondCodeOperatorPair n);

  public boolean visit(GroupValue n);
  public void endVisit(GroupValue n);

  public boolean visit(JeslogValue n);
  public void endVisit(JeslogValue n);

  public boolean visit(JobrcValue n);
  public void endVisit(JobrcValue n);

  public boolean visit(SpinTimeValue n);
  public void endVisit(SpinTimeValue n);

  public boolean visit(LinesValue n);
  public void endVisit(LinesValue n);

  public boolean visit(MemlimitValue n);
  public void endVisit(MemlimitValue n);

  public boolean visit(MsgclassValue n);
  public void endVisit(MsgclassValue n);

  public boolean visit(SingleLetterOrDigit n);
  public void endVisit(SingleLetterOrDigit n);

  public boolean visit(SingleLetter n);
  public void endVisit(SingleLetter n);

  public boolean visit(MsglevelValue n);
  public void endVisit(MsglevelValue n);

  public boolean visit(MsglevelStatements n);
  public void endVisit(MsglevelStatements n);

  public boolean visit(MsglevelMessages n);
  public void endVisit(MsglevelMessages n);

  public boolean visit(NotifyValue n);
  public void endVisit(NotifyValue n);

  public boolean visit(PagesValue n);
  public void endVisit(PagesValue n);

  public boolean visit(PasswordValue n);
  public void endVisit(PasswordValue n);

  public boolean visit(PerformValue n);
  public void endVisit(PerformValue n);

  public boolean visit(PrtyValue n);
  public void endVisit(PrtyValue n);

  public boolean visit(RdValue n);
  public void endVisit(RdValue n);

  public boolean visit(RegionValue n);
  public void endVisit(RegionValue n);

  public boolean visit(RegionXValue n);
  public void endVisit(RegionXValue n);

  public boolean visit(TvsmsgValue n);
  public void endVisit(TvsmsgValue n);

  public boolean visit(RestartValue n);
  public void endVisit(RestartValue n);

  public boolean visit(SeclabelValue n);
  public void endVisit(SeclabelValue n);

  public boolean visit(TimeValue n);
  public void endVisit(TimeValue n);

  public boolean visit(TyprunValue n);
  public void endVisit(TyprunValue n);

  public boolean visit(UJobCorrValue n);
  public void endVisit(UJobCorrValue n);

  public boolean visit(UserParmValue n);
  public void endVisit(UserParmValue n);

  /**
   * An implementation interested in only a few node types must still provide a body for every
   * method declared here. A base class that gives all of them neutral bodies lets subclasses
   * override only the pairs they need.
   */
  public boolean visit(ExecStatement n);
  public void endVisit(ExecStatement n);

  public boolean visit(ProgramSpecifier n);
  public void endVisit(ProgramSpecifier n);

  public boolean visit(ProcSpecifier n);
  public void endVisit(ProcSpecifier n);

  public boolean visit(ProgramName n);
  public void endVisit(ProgramName n);

  public boolean visit(OptionalExecProgramKeywordParms n);
  public void endVisit(OptionalExecProgramKeywordParms n);

  public boolean visit(OptionalExecProcKeywordParms n);
  public void endVisit(OptionalExecProcKeywordParms n);

  public boolean visit(ExecProgramKeywordParmsList n);
  public void endVisit(ExecProgramKeywordParmsList n);

  public boolean visit(ExecProcKeywordParmsList n);
  public void endVisit(ExecProcKeywordParmsList n);

  public boolean visit(ExecProcKeywordParms n);
  public void endVisit(ExecProcKeywordParms n);

  public boolean visit(SymbolicParameterDeclaration n);
  public void endVisit(SymbolicParameterDeclaration n);

  public boolean visit(SymbolicParameterValue n);
  public void endVisit(SymbolicParameterValue n);

  public boolean visit(SymbolicParameterValueStringNoComma n);
  public void endVisit(SymbolicParameterValueStringNoComma n);

  public boolean visit(SymbolicParameterValueString n);
  public void endVisit(SymbolicParameterValueString n);

  public boolean visit(SymbolicParameterValueStringList n);
  public void endVisit(SymbolicParameterValueStringList n);

  public boolean visit(ExecKeywordParms n);
  public void endVisit(ExecKeywordParms n);

  public boolean visit(OptionalProcStepModifier n);
  public void endVisit(OptionalProcStepModifier n);

  public boolean visit(AcctValue n);
  public void endVisit(AcctValue n);

  public boolean visit(ExecCondValue n);
  public void endVisit(ExecCondValue n);

  public boolean visit(ExecCondOverride n);
  public void endVisit(ExecCondOverride n);

  public boolean visit(ExecCondCodeSpecList n);
  public void endVisit(ExecCondCodeSpecList n);

  public boolean visit(ExecCondCodeSpec n);
  public void endVisit(ExecCondCodeSpec n);

  public boolean visit(OptionalQualifiedStepNameModifier n);
  public void endVisit(OptionalQualifiedStepNameModifier n);

  public boolean visit(DynamnbrValue n);
  public void endVisit(DynamnbrValue n);

  public boolean visit(ExecParmValue n);
  public void endVisit(ExecParmValue n);

  public boolean visit(SubParameterList n);
  public void endVisit(SubParameterList n);

  public boolean visit(SubParameter n);
  public void endVisit(SubParameter n);

  public boolean visit(ExecParmDDValue n);
  public void endVisit(ExecParmDDValue n);

  public boolean visit(RlstmoutValue n);
  public void endVisit(RlstmoutValue n);

  /**
   * Nothing here limits how often a pair is called during one walk. Code in visit(DDStatement)
   * that must run only once per tree needs its own guard in the implementing object.
   */
  public boolean visit(DDStatement n);
  public void endVisit(DDStatement n);

  public boolean visit(PositionalDDParm n);
  public void endVisit(PositionalDDParm n);

  public boolean visit(DDKeywordParmsList n);
  public void endVisit(DDKeywordParmsList n);

  public boolean visit(DDKeywordParm n);
  public void endVisit(DDKeywordParm n);

  public boolean visit(AccodeValue n);
  public void endVisit(AccodeValue n);

  public boolean visit(AmpValue n);
  public void endVisit(AmpValue n);

  public boolean visit(AmpSubParmStringList n);
  public void endVisit(AmpSubParmStringList n);

  public boolean visit(AmpSimpleSubParm n);
  public void endVisit(AmpSimpleSubParm n);

  public boolean visit(AvgrecValue n);
  public void endVisit(AvgrecValue n);

  public boolean visit(BlksizeValue n);
  public void endVisit(BlksizeValue n);

  public boolean visit(BlkszlimValue n);
  public void endVisit(BlkszlimValue n);

  public boolean visit(BurstValue n);
  public void endVisit(BurstValue n);

  public boolean visit(YesNoValue n);
  public void endVisit(YesNoValue n);

  public boolean visit(CharsValue n);
  public void endVisit(CharsValue n);

  public boolean visit(FontNameList n);
  public void endVisit(FontNameList n);

  public boolean visit(FontName n);
  public void endVisit(FontName n);

  public boolean visit(ChkptValue n);
  public void endVisit(ChkptValue n);

  public boolean visit(CntlValue n);
  public void endVisit(CntlValue n);

  public boolean visit(CopiesValue n);
  public void endVisit(CopiesValue n);

  public boolean visit(CopiesGroupValueList n);
  public void endVisit(CopiesGroupValueList n);

  public boolean visit(DataclasValue n);
  public void endVisit(DataclasValue n);

  public boolean visit(DcbValue n);
  public void endVisit(DcbValue n);

  public boolean visit(DcbSubParmsList n);
  public void endVisit(DcbSubParmsList n);

  public boolean visit(DcbSubParm n);
  public void endVisit(DcbSubParm n);

  public boolean visit(BfalnValue n);
  public void endVisit(BfalnValue n);

  public boolean visit(BftekValue n);
  public void endVisit(BftekValue n);

  public boolean visit(BufinValue n);
  public void endVisit(BufinValue n);

  public boolean visit(BuflValue n);
  public void endVisit(BuflValue n);

  public boolean visit(BufmaxValue n);
  public void endVisit(BufmaxValue n);

  public boolean visit(BufnoValue n);
  public void endVisit(BufnoValue n);

  public boolean visit(BufoffValue n);
  public void endVisit(BufoffValue n);

  public boolean visit(BufoutValue n);
  public void endVisit(BufoutValue n);

  public boolean visit(BufsizeValue n);
  public void endVisit(BufsizeValue n);

  public boolean visit(CpriValue n);
  public void endVisit(CpriValue n);

  public boolean visit(CyloflValue n);
  public void endVisit(CyloflValue n);

  public boolean visit(DenValue n);
  public void endVisit(DenValue n);

  public boolean visit(DiagnsValue n);
  public void endVisit(DiagnsValue n);

  public boolean visit(DsorgValue n);
  public void endVisit(DsorgValue n);

  public boolean visit(EroptValue n);
  public void endVisit(EroptValue n);

  public boolean visit(FuncValue n);
  public void endVisit(FuncValue n);

  public boolean visit(GncpValue n);
  public void endVisit(GncpValue n);

  public boolean visit(IntvlValue n);
  public void endVisit(IntvlValue n);

  public boolean visit(IpltxidValue n);
  public void endVisit(IpltxidValue n);

  public boolean visit(LimctValue n);
  public void endVisit(LimctValue n);

  public boolean visit(ModeValue n);
  public void endVisit(ModeValue n);

  public boolean visit(NcpValue n);
  public void endVisit(NcpValue n);

  public boolean visit(NtmValue n);
  public void endVisit(NtmValue n);

  public boolean visit(OptcdValue n);
  public void endVisit(OptcdValue n);

  public boolean visit(PciValue n);
  public void endVisit(PciValue n);

  public boolean visit(PciNraxValue n);
  public void endVisit(PciNraxValue n);

  public boolean visit(PrtspValue n);
  public void endVisit(PrtspValue n);

  public boolean visit(ReserveValue n);
  public void endVisit(ReserveValue n);

  public boolean visit(RkpValue n);
  public void endVisit(RkpValue n);

  public boolean visit(StackValue n);
  public void endVisit(StackValue n);

  public boolean visit(ThreshValue n);
  public void endVisit(ThreshValue n);

  public boolean visit(TrtchValue n);
  public void endVisit(TrtchValue n);

  public boolean visit(DdnameValue n);
  public void endVisit(DdnameValue n);

  public boolean visit(DestValue n);
  public void endVisit(DestValue n);

  public boolean visit(DestParmValue n);
  public void endVisit(DestParmValue n);

  public boolean visit(DispValue n);
  public void endVisit(DispValue n);

  public boolean visit(DispStatusValue n);
  public void endVisit(DispStatusValue n);

  public boolean visit(DispDispValue n);
  public void endVisit(DispDispValue n);

  public boolean visit(DlmValue n);
  public void endVisit(DlmValue n);

  public boolean visit(DsidValue n);
  public void endVisit(DsidValue n);

  public boolean visit(DsnameValue n);
  public void endVisit(DsnameValue n);

  public boolean visit(Generationname n);
  public void endVisit(Generationname n);

  public boolean visit(TemporaryDatasetname n);
  public void endVisit(TemporaryDatasetname n);

  public boolean visit(TemporaryDatasetMembername n);
  public void endVisit(TemporaryDatasetMembername n);

  public boolean visit(Membername n);
  public void endVisit(Membername n);

  public boolean visit(DsntypeValue n);
  public void endVisit(DsntypeValue n);

  public boolean visit(PdseVersionValue n);
  public void endVisit(PdseVersionValue n);

  public boolean visit(EattrValue n);
  public void endVisit(EattrValue n);

  public boolean visit(ExpdtValue n);
  public void endVisit(ExpdtValue n);

  public boolean visit(FcbValueType n);
  public void endVisit(FcbValueType n);

  public boolean visit(Fcbname n);
  public void endVisit(Fcbname n);

  public boolean visit(FiledataValue n);
  public void endVisit(FiledataValue n);

  public boolean visit(FlashValue n);
  public void endVisit(FlashValue n);

  public boolean visit(Overlayname n);
  public void endVisit(Overlayname n);

  public boolean visit(FreeValue n);
  public void endVisit(FreeValue n);

  public boolean visit(HoldValue n);
  public void endVisit(HoldValue n);

  public boolean visit(KeylabelValue n);
  public void endVisit(KeylabelValue n);

  public boolean visit(KeyencodeValue n);
  public void endVisit(KeyencodeValue n);

  public boolean visit(KeylenValue n);
  public void endVisit(KeylenValue n);

  public boolean visit(KeyoffValue n);
  public void endVisit(KeyoffValue n);

  public boolean visit(LabelValue n);
  public void endVisit(LabelValue n);

  public boolean visit(LabelDssnValue n);
  public void endVisit(LabelDssnValue n);

  public boolean visit(OptLabelDssnValue n);
  public void endVisit(OptLabelDssnValue n);

  public boolean visit(LabelParmValue n);
  public void endVisit(LabelParmValue n);

  public boolean visit(OptLabelParmValue n);
  public void endVisit(OptLabelParmValue n);

  public boolean visit(LabelpwValue n);
  public void endVisit(LabelpwValue n);

  public boolean visit(OptLabelpwValue n);
  public void endVisit(OptLabelpwValue n);

  public boolean visit(LabelinoutValue n);
  public void endVisit(LabelinoutValue n);

  public boolean visit(LabelKeywordParm n);
  public void endVisit(LabelKeywordParm n);

  public boolean visit(LgstreamValue n);
  public void endVisit(LgstreamValue n);

  public boolean visit(LikeValue n);
  public void endVisit(LikeValue n);

  public boolean visit(LreclValue n);
  public void endVisit(LreclValue n);

  public boolean visit(MaxgensValue n);
  public void endVisit(MaxgensValue n);

  public boolean visit(MgmtclasValue n);
  public void endVisit(MgmtclasValue n);

  public boolean visit(ModifyValue n);
  public void endVisit(ModifyValue n);

  public boolean visit(OutlimValue n);
  public void endVisit(OutlimValue n);

  public boolean visit(OutputValue n);
  public void endVisit(OutputValue n);

  public boolean visit(BackwardReferenceList n);
  public void endVisit(BackwardReferenceList n);

  public boolean visit(PathValue n);
  public void endVisit(PathValue n);

  public boolean visit(Pathname n);
  public void endVisit(Pathname n);

  public boolean visit(PathPartList n);
  public void endVisit(PathPartList n);

  public boolean visit(PathPart n);
  public void endVisit(PathPart n);

  public boolean visit(PathdispValue n);
  public void endVisit(PathdispValue n);

  public boolean visit(Disposition n);
  public void endVisit(Disposition n);

  public boolean visit(PathmodeValue n);
  public void endVisit(PathmodeValue n);

  public boolean visit(FileAccessAttributeList n);
  public void endVisit(FileAccessAttributeList n);

  public boolean visit(FileAccessAttribute n);
  public void endVisit(FileAccessAttribute n);

  public boolean visit(PathoptsValue n);
  public void endVisit(PathoptsValue n);

  public boolean visit(FileOptionList n);
  public void endVisit(FileOptionList n);

  public boolean visit(FileOption n);
  public void endVisit(FileOption n);

  public boolean visit(ProtectValue n);
  public void endVisit(ProtectValue n);

  public boolean visit(QnameValue n);
  public void endVisit(QnameValue n);

  public boolean visit(Procname n);
  public void endVisit(Procname n);

  public boolean visit(Jobname n);
  public void endVisit(Jobname n);

  public boolean visit(RecfmValue n);
  public void endVisit(RecfmValue n);

  public boolean visit(RecorgValue n);
  public void endVisit(RecorgValue n);

  public boolean visit(RefddValue n);
  public void endVisit(RefddValue n);

  public boolean visit(RetpdValue n);
  public void endVisit(RetpdValue n);

  public boolean visit(RlsValue n);
  public void endVisit(RlsValue n);

  public boolean visit(SecmodelValue n);
  public void endVisit(SecmodelValue n);

  public boolean visit(GenericPartitionedDatasetname n);
  public void endVisit(GenericPartitionedDatasetname n);

  public boolean visit(GenericPdsSegmentList n);
  public void endVisit(GenericPdsSegmentList n);

  public boolean visit(GenericPdsSegment n);
  public void endVisit(GenericPdsSegment n);

  public boolean visit(SegmentValue n);
  public void endVisit(SegmentValue n);

  public boolean visit(SpaceValue n);
  public void endVisit(SpaceValue n);

  public boolean visit(SpaceAllocated n);
  public void endVisit(SpaceAllocated n);

  public boolean visit(SpaceQuantity n);
  public void endVisit(SpaceQuantity n);

  public boolean visit(SpaceValueOptions n);
  public void endVisit(SpaceValueOptions n);

  public boolean visit(SpaceContigOption n);
  public void endVisit(SpaceContigOption n);

  public boolean visit(SpinValue n);
  public void endVisit(SpinValue n);

  public boolean visit(StorclasValue n);
  public void endVisit(StorclasValue n);

  public boolean visit(SubsysValue n);
  public void endVisit(SubsysValue n);

  public boolean visit(SubsysSubparmList n);
  public void endVisit(SubsysSubparmList n);

  public boolean visit(Subsystemname n);
  public void endVisit(Subsystemname n);

  public boolean visit(SubsysSubparm n);
  public void endVisit(SubsysSubparm n);

  public boolean visit(SymbolsValue n);
  public void endVisit(SymbolsValue n);

  public boolean visit(SysoutValue n);
  public void endVisit(SysoutValue n);

  public boolean visit(SysoutClass n);
  public void endVisit(SysoutClass n);

  public boolean visit(TermValue n);
  public void endVisit(TermValue n);

  public boolean visit(UcsValue n);
  public void endVisit(UcsValue n);

  public boolean visit(UnitValue n);
  public void endVisit(UnitValue n);

  public boolean visit(UnitDevice n);
  public void endVisit(UnitDevice n);

  public boolean visit(UnitCountParm n);
  public void endVisit(UnitCountParm n);

  public boolean visit(VolumeValue n);
  public void endVisit(VolumeValue n);

  public boolean visit(Private n);
  public void endVisit(Private n);

  public boolean visit(Retain n);
  public void endVisit(Retain n);

  public boolean visit(VolumeRetain n);
  public void endVisit(VolumeRetain n);

  public boolean visit(VolumeSeqNum n);
  public void endVisit(VolumeSeqNum n);

  public boolean visit(VolumeCount n);
  public void endVisit(VolumeCount n);

  public boolean visit(VolumeSeqNumValue n);
  public void endVisit(VolumeSeqNumValue n);

  public boolean visit(VolumeCountValue n);
  public void endVisit(VolumeCountValue n);

  public boolean visit(VolumeKeywordParm n);
  public void endVisit(VolumeKeywordParm n);

  public boolean visit(VolumeRefParmValue n);
  public void endVisit(VolumeRefParmValue n);

  public boolean visit(VolumeSerParmValue n);
  public void endVisit(VolumeSerParmValue n);

  public boolean visit(VolumeSerialNumberList n);
  public void endVisit(VolumeSerialNumberList n);

  public boolean visit(VolumeSerialNumber n);
  public void endVisit(VolumeSerialNumber n);

  public boolean visit(NullStatement n);
  public void endVisit(NullStatement n);

  public boolean visit(DelimiterStatement n);
  public void endVisit(DelimiterStatement n);

  public boolean visit(ProcStatement n);
  public void endVisit(ProcStatement n);

  public boolean visit(ProcParmsList n);
  public void endVisit(ProcParmsList n);

  public boolean visit(ProcParms n);
  public void endVisit(ProcParms n);

  public boolean visit(ProcParmName n);
  public void endVisit(ProcParmName n);

  public boolean visit(ProcParmValue n);
  public void endVisit(ProcParmValue n);

  public boolean visit(ProcParmValueList n);
  public void endVisit(ProcParmValueList n);

  public boolean visit(PendStatement n);
  public void endVisit(PendStatement n);

  public boolean visit(SetStatement n);
  public void endVisit(SetStatement n);

  public boolean visit(SetName n);
  public void endVisit(SetName n);

  public boolean visit(SetStatementParmsList n);
  public void endVisit(SetStatementParmsList n);

  public boolean visit(ExportStatement n);
  public void endVisit(ExportStatement n);

  public boolean visit(ExportName n);
  public void endVisit(ExportName n);

  public boolean visit(ExportParms n);
  public void endVisit(ExportParms n);

  public boolean visit(ExportedSymbolList n);
  public void endVisit(ExportedSymbolList n);

  public boolean visit(JcllibStatement n);
  public void endVisit(JcllibStatement n);

  public boolean visit(JcllibKeywordParm n);
  public void endVisit(JcllibKeywordParm n);

  public boolean visit(CntlStatementBlock n);
  public void endVisit(CntlStatementBlock n);

  public boolean visit(CntlStatement n);
  public void endVisit(CntlStatement n);

  public boolean visit(OptionalAsterisk n);
  public void endVisit(OptionalAsterisk n);

  public boolean visit(ProgramControlStatementList n);
  public void endVisit(ProgramControlStatementList n);

  public boolean visit(ProgramControlStatement n);
  public void endVisit(ProgramControlStatement n);

  public boolean visit(ControlKeywordParmList n);
  public void endVisit(ControlKeywordParmList n);

  public boolean visit(ControlKeywordParm n);
  public void endVisit(ControlKeywordParm n);

  public boolean visit(ControlParmKeyword n);
  public void endVisit(ControlParmKeyword n);

  public boolean visit(EndcntlStatement n);
  public void endVisit(EndcntlStatement n);

  public boolean visit(IfStatementBlock n);
  public void endVisit(IfStatementBlock n);

  public boolean visit(IfStatement n);
  public void endVisit(IfStatement n);

  public boolean visit(ElseStatement n);
  public void endVisit(ElseStatement n);

  public boolean visit(EndifStatement n);
  public void endVisit(EndifStatement n);

  /**
   * Condition here is this package's node class. An implementing class that also imports
   * java.util.concurrent.locks.Condition must fully qualify one of them for its visit(Condition)
   * and endVisit(Condition) to match these declarations.
   */
  public boolean visit(Condition n);
  public void endVisit(Condition n);

  public boolean visit(CombinedConditions n);
  public void endVisit(CombinedConditions n);

  public boolean visit(AndOr n);
  public void endVisit(AndOr n);

  public boolean visit(SimpleCondition n);
  public void endVisit(SimpleCondition n);

  public boolean visit(NegatedSimpleCondition n);
  public void endVisit(NegatedSimpleCondition n);

  public boolean visit(RCConditionName n);
  public void endVisit(RCConditionName n);

  public boolean visit(RelationalOperator n);
  public void endVisit(RelationalOperator n);

  public boolean visit(ConditionNameValueCondition n);
  public void endVisit(ConditionNameValueCondition n);

  public boolean visit(ConditionNameCondition n);
  public void endVisit(ConditionNameCondition n);

  public boolean visit(AbendConditionCodeValue n);
  public void endVisit(AbendConditionCodeValue n);

  public boolean visit(TrueFalse n);
  public void endVisit(TrueFalse n);

  public boolean visit(OptionalStepQualifier n);
  public void endVisit(OptionalStepQualifier n);

  public boolean visit(NotSign n);
  public void endVisit(NotSign n);

  public boolean visit(CommandStatement n);
  public void endVisit(CommandStatement n);

  public boolean visit(IncludeStatement n);
  public void endVisit(IncludeStatement n);

  public boolean visit(IncludeMemberParm n);
  public void endVisit(IncludeMemberParm n);

  public boolean visit(MemberValue n);
  public void endVisit(MemberValue n);

  public boolean visit(Comment n);
  public void endVisit(Comment n);

  public boolean visit(OutputJclStatement n);
  public void endVisit(OutputJclStatement n);

  public boolean visit(OutputKeywordParmsList n);
  public void endVisit(OutputKeywordParmsList n);

  public boolean visit(OutputKeywordParm n);
  public void endVisit(OutputKeywordParm n);

  public boolean visit(AddressValue n);
  public void endVisit(AddressValue n);

  public boolean visit(DeliveryAddressList n);
  public void endVisit(DeliveryAddressList n);

  public boolean visit(DeliveryAddress n);
  public void endVisit(DeliveryAddress n);

  public boolean visit(AfpparmsValue n);
  public void endVisit(AfpparmsValue n);

  public boolean visit(AfpstatsValue n);
  public void endVisit(AfpstatsValue n);

  public boolean visit(BuildingValue n);
  public void endVisit(BuildingValue n);

  public boolean visit(CkptlineValue n);
  public void endVisit(CkptlineValue n);

  public boolean visit(CkptpageValue n);
  public void endVisit(CkptpageValue n);

  public boolean visit(CkptsecValue n);
  public void endVisit(CkptsecValue n);

  public boolean visit(OutputClassValue n);
  public void endVisit(OutputClassValue n);

  public boolean visit(ColormapValue n);
  public void endVisit(ColormapValue n);

  public boolean visit(CompactValue n);
  public void endVisit(CompactValue n);

  public boolean visit(ComsetupValue n);
  public void endVisit(ComsetupValue n);

  public boolean visit(ControlValue n);
  public void endVisit(ControlValue n);

  public boolean visit(CopycntValue n);
  public void endVisit(CopycntValue n);

  public boolean visit(DatackValue n);
  public void endVisit(DatackValue n);

  public boolean visit(DefaultValue n);
  public void endVisit(DefaultValue n);

  public boolean visit(DeptValue n);
  public void endVisit(DeptValue n);

  public boolean visit(DpagelblValue n);
  public void endVisit(DpagelblValue n);

  public boolean visit(DuplexValue n);
  public void endVisit(DuplexValue n);

  public boolean visit(FcbValue n);
  public void endVisit(FcbValue n);

  public boolean visit(FormdefValue n);
  public void endVisit(FormdefValue n);

  public boolean visit(FormlenValue n);
  public void endVisit(FormlenValue n);

  public boolean visit(InOrCm n);
  public void endVisit(InOrCm n);

  public boolean visit(FormsValue n);
  public void endVisit(FormsValue n);

  public boolean visit(FssdataValue n);
  public void endVisit(FssdataValue n);

  public boolean visit(GroupidValue n);
  public void endVisit(GroupidValue n);

  public boolean visit(IndexValue n);
  public void endVisit(IndexValue n);

  public boolean visit(IntrayValue n);
  public void endVisit(IntrayValue n);

  public boolean visit(JesdsValue n);
  public void endVisit(JesdsValue n);

  public boolean visit(LindexValue n);
  public void endVisit(LindexValue n);

  public boolean visit(LinectValue n);
  public void endVisit(LinectValue n);

  public boolean visit(MailAddressValue n);
  public void endVisit(MailAddressValue n);

  public boolean visit(MailAddressListList n);
  public void endVisit(MailAddressListList n);

  public boolean visit(MailAddress n);
  public void endVisit(MailAddress n);

  public boolean visit(NotifyOutputValue n);
  public void endVisit(NotifyOutputValue n);

  public boolean visit(NotifyValueList n);
  public void endVisit(NotifyValueList n);

  public boolean visit(OffsetParmValue n);
  public void endVisit(OffsetParmValue n);

  public boolean visit(Value n);
  public void endVisit(Value n);

  public boolean visit(OutbinValue n);
  public void endVisit(OutbinValue n);

  public boolean visit(OutdispValue n);
  public void endVisit(OutdispValue n);

  public boolean visit(OnOffValue n);
  public void endVisit(OnOffValue n);

  public boolean visit(PimsgValue n);
  public void endVisit(PimsgValue n);

  public boolean visit(PimsgMsgCount n);
  public void endVisit(PimsgMsgCount n);

  public boolean visit(PortnoValue n);
  public void endVisit(PortnoValue n);

  public boolean visit(PrmodeValue n);
  public void endVisit(PrmodeValue n);

  public boolean visit(PrtattrsValue n);
  public void endVisit(PrtattrsValue n);

  public boolean visit(PrterrorValue n);
  public void endVisit(PrterrorValue n);

  public boolean visit(PrtoptnsValue n);
  public void endVisit(PrtoptnsValue n);

  public boolean visit(ResfmtValue n);
  public void endVisit(ResfmtValue n);

  public boolean visit(RetainValue n);
  public void endVisit(RetainValue n);

  public boolean visit(RetrylValue n);
  public void endVisit(RetrylValue n);

  public boolean visit(RetrytValue n);
  public void endVisit(RetrytValue n);

  public boolean visit(ThreshldValue n);
  public void endVisit(ThreshldValue n);

  public boolean visit(UserdataParmValue n);
  public void endVisit(UserdataParmValue n);

  public boolean visit(UserDataValueList n);
  public void endVisit(UserDataValueList n);

  public boolean visit(UserpathValue n);
  public void endVisit(UserpathValue n);

  public boolean visit(UserPathList n);
  public void endVisit(UserPathList n);

  public boolean visit(UserPath n);
  public void endVisit(UserPath n);

  public boolean visit(UserPathElementList n);
  public void endVisit(UserPathElementList n);

  public boolean visit(UserPathElement n);
  public void endVisit(UserPathElement n);

  public boolean visit(XmitJclStatement n);
  public void endVisit(XmitJclStatement n);

  public boolean visit(XmitKeywordParmsList n);
  public void endVisit(XmitKeywordParmsList n);

  public boolean visit(XmitKeywordParm n);
  public void endVisit(XmitKeywordParm n);

  public boolean visit(BackwardReference n);
  public void endVisit(BackwardReference n);

  public boolean visit(DatasetnameOrList n);
  public void endVisit(DatasetnameOrList n);

  public boolean visit(DatasetnameList n);
  public void endVisit(DatasetnameList n);

  public boolean visit(JclValue n);
  public void endVisit(JclValue n);

  public boolean visit(DsnSegmentList n);
  public void endVisit(DsnSegmentList n);

  public boolean visit(DsnSegment n);
  public void endVisit(DsnSegment n);

  public boolean visit(DDName n);
  public void endVisit(DDName n);

  public boolean visit(StepnameDecl n);
  public void endVisit(StepnameDecl n);

  public boolean visit(JclSubParmsValue n);
  public void endVisit(JclSubParmsValue n);

  public boolean visit(JclSubParmList n);
  public void endVisit(JclSubParmList n);

  public boolean visit(JclAnyValueList n);
  public void endVisit(JclAnyValueList n);

  public boolean visit(JclSubParm n);
  public void endVisit(JclSubParm n);

  public boolean visit(JclSubSubParm n);
  public void endVisit(JclSubSubParm n);

  public boolean visit(JclAnyWordValue n);
  public void endVisit(JclAnyWordValue n);

  public boolean visit(JclWordValue n);
  public void endVisit(JclWordValue n);

  public boolean visit(Identifier n);
  public void endVisit(Identifier n);

  public boolean visit(IdentifierWithDashes n);
  public void endVisit(IdentifierWithDashes n);

  public boolean visit(IntegerLiteral n);
  public void endVisit(IntegerLiteral n);

  /**
   * Literal and identifier types such as Identifier, IntegerLiteral and StringLiteral are
   * parameter types like any other here. This interface exposes no token text or value, so
   * anything an implementation learns about them comes from n itself.
   */
  public boolean visit(StringLiteral n);
  public void endVisit(StringLiteral n);

  public boolean visit(StringLiteralContinuedList n);
  public void endVisit(StringLiteralContinuedList n);

  public boolean visit(StringLiteralContinued n);
  public void endVisit(StringLiteralContinued n);

  public boolean visit(Symbolic n);
  public void endVisit(Symbolic n);

  public boolean visit(ComboSymbolic n);
  public void endVisit(ComboSymbolic n);

  public boolean visit(JclHardKW n);
  public void endVisit(JclHardKW n);

  public boolean visit(JclSoftKW n);
  public void endVisit(JclSoftKW n);

  /**
   * Instream_DataSet0 and Instream_DataSet1 are separate parameter types alongside Instream_Data
   * and Instream_DataList, each with its own pair. Code meant for all four has to be reachable
   * from each of these overloads.
   */
  public boolean visit(Instream_DataSet0 n);
  public void endVisit(Instream_DataSet0 n);

  public boolean visit(Instream_DataSet1 n);
  public void endVisit(Instream_DataSet1 n);

  public boolean visit(AccountingParameter0 n);
  public void endVisit(AccountingParameter0 n);

  public boolean visit(AccountingParameter1 n);
  public void endVisit(AccountingParameter1 n);

  public boolean visit(AccountingParameter2 n);
  public void endVisit(AccountingParameter2 n);

  /**
   * CondOperator0 through CondOperator5 are six separate parameter types. A call whose argument
   * has one of these as its declared type selects only that type's overload. An implementation
   * that handles CondOperator0 alone does nothing for calls made with the other five.
   */
  public boolean visit(CondOperator0 n);
  public void endVisit(CondOperator0 n);

  public boolean visit(CondOperator1 n);
  public void endVisit(CondOperator1 n);

  public boolean visit(CondOperator2 n);
  public void endVisit(CondOperator2 n);

  public boolean visit(CondOperator3 n);
  public void endVisit(CondOperator3 n);

  public boolean visit(CondOperator4 n);
  public void endVisit(CondOperator4 n);

  public boolean visit(CondOperator5 n);
  public void endVisit(CondOperator5 n);

  public boolean visit(RestartStepname0 n);
  public void endVisit(RestartStepname0 n);

  public boolean visit(RestartStepname1 n);
  public void endVisit(RestartStepname1 n);

  public boolean visit(DDorDCBSubParm0 n);
  public void endVisit(DDorDCBSubParm0 n);

  public boolean visit(DDorDCBSubParm1 n);
  public void endVisit(DDorDCBSubParm1 n);

  public boolean visit(DDorDCBSubParm2 n);
  public void endVisit(DDorDCBSubParm2 n);

  public boolean visit(DDorDCBSubParm3 n);
  public void endVisit(DDorDCBSubParm3 n);

  /**
   * DDorOutputKeywordParm0 through DDorOutputKeywordParm5 are likewise six distinct parameter
   * types, each with its own visit and endVisit. A change meant for all of them must be made in
   * every one of the overloads, or routed to a common helper.
   */
  public boolean visit(DDorOutputKeywordParm0 n);
  public void endVisit(DDorOutputKeywordParm0 n);

  public boolean visit(DDorOutputKeywordParm1 n);
  public void endVisit(DDorOutputKeywordParm1 n);

  public boolean visit(DDorOutputKeywordParm2 n);
  public void endVisit(DDorOutputKeywordParm2 n);

  public boolean visit(DDorOutputKeywordParm3 n);
  public void endVisit(DDorOutputKeywordParm3 n);

  public boolean visit(DDorOutputKeywordParm4 n);
  public void endVisit(DDorOutputKeywordParm4 n);

  public boolean visit(DDorOutputKeywordParm5 n);
  public void endVisit(DDorOutputKeywordParm5 n);

  public boolean visit(SetParameterValue0 n);
  public void endVisit(SetParameterValue0 n);

  public boolean visit(SetParameterValue1 n);
  public void endVisit(SetParameterValue1 n);

  public boolean visit(SetParameterValue2 n);
  public void endVisit(SetParameterValue2 n);

  public boolean visit(ExportedSymbols0 n);
  public void endVisit(ExportedSymbols0 n);

  public boolean visit(ExportedSymbols1 n);
  public void endVisit(ExportedSymbols1 n);

  /**
   * A node class that has no pair here cannot receive a dedicated call. A call passing it resolves
   * to a more general overload whose parameter type it is assignable to, or fails to compile if
   * there is none. Giving it its own handling means adding both methods here and to every
   * implementer.
   */
  public boolean visit(RelationCondition0 n);
  public void endVisit(RelationCondition0 n);

  public boolean visit(RelationCondition1 n);
  public void endVisit(RelationCondition1 n);

}
