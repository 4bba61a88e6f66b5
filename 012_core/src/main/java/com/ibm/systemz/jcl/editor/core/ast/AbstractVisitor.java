package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAst;

// Base visitor for the JCL AST node types: by default each visit and endVisit method
// reports itself as unimplemented, and visit methods return true.
public abstract class AbstractVisitor implements Visitor {
	/**
	 * Every default visit and endVisit below passes this method a label of the form "visit(Type)"
	 * or "endVisit(Type)", naming the node type it was reached with. Subclasses decide what a
	 * report means: throwing makes any unhandled node type fail loudly, while an empty body turns
	 * this class into a do-nothing visitor. Code that matches on the label depends on that exact
	 * spelling.
	 */
	abstract public void unimplementedVisitor(String s);

    /**
     * This hook is not routed through unimplementedVisitor, so a subclass that leaves it alone
     * never gets a report from it. It answers true for every element whatever its type, which is
     * the same continue answer the default visit methods give.
     */
    public boolean preVisit(IAst element) {return true;}
    /**
     * Like preVisit, this runs for any IAst element and does nothing by default. It is the place
     * for work that must happen once per node without overriding one endVisit per node type.
     */
    public void postVisit(IAst element) {}

	//
	// "visit" and "endVisit" methods.
	//
	public boolean visit(ASTNodeToken n) { unimplementedVisitor("visit(ASTNodeToken)"); return true; }
	/**
	 * The visit and endVisit of a pair report on their own. A subclass that overrides only
	 * visit(ASTNodeToken) still gets an "endVisit(ASTNodeToken)" report for every token it leaves,
	 * so override both halves, or make unimplementedVisitor ignore endVisit labels.
	 */
	public void endVisit(ASTNodeToken n) { unimplementedVisitor("endVisit(ASTNodeToken)"); }

	/**
	 * From here on, every node type has the same pair: visit reports and returns true, endVisit
	 * reports and returns nothing. The label is a string literal, so renaming a node class here
	 * does not change its label. Keep the two in step by hand, or reports will name a type that no
	 * longer exists.
	 */
	public boolean visit(JclJobList n) { unimplementedVisitor("visit(JclJobList)"); return true; }
	public void endVisit(JclJobList n) { unimplementedVisitor("endVisit(JclJobList)"); }

	/**
	 * Overriding visit(JclJob) to return false is the subclass's way to answer anything other than
	 * true. The default here never does, even for types it does not handle, so an unhandled node
	 * never stops the walk by itself.
	 */
	public boolean visit(JclJob n) { unimplementedVisitor("visit(JclJob)"); return true; }
	public void endVisit(JclJob n) { unimplementedVisitor("endVisit(JclJob)"); }

	public boolean visit(JobControlStatementList n) { unimplementedVisitor("visit(JobControlStatementList)"); return true; }
	public void endVisit(JobControlStatementList n) { unimplementedVisitor("endVisit(JobControlStatementList)"); }

	public boolean visit(JobStepList n) { unimplementedVisitor("visit(JobStepList)"); return true; }
	public void endVisit(JobStepList n) { unimplementedVisitor("endVisit(JobStepList)"); }

	public boolean visit(JobStep n) { unimplementedVisitor("visit(JobStep)"); return true; }
	public void endVisit(JobStep n) { unimplementedVisitor("endVisit(JobStep)"); }

	public boolean visit(JclStatementList n) { unimplementedVisitor("visit(JclStatementList)"); return true; }
	public void endVisit(JclStatementList n) { unimplementedVisitor("endVisit(JclStatementList)"); }

	/**
	 * These are overloads, not overrides of one method. Which one runs depends on the parameter
	 * type the caller passes, so a subclass method written for a supertype does not replace the
	 * default for a subtype listed here.
	 */
	public boolean visit(JclStatement n) { unimplementedVisitor("visit(JclStatement)"); return true; }
	public void endVisit(JclStatement n) { unimplementedVisitor("endVisit(JclStatement)"); }

	public boolean visit(InstreamProcedureBlock n) { unimplementedVisitor("visit(InstreamProcedureBlock)"); return true; }
	public void endVisit(InstreamProcedureBlock n) { unimplementedVisitor("endVisit(InstreamProcedureBlock)"); }

	public boolean visit(JclCatalogedProc n) { unimplementedVisitor("visit(JclCatalogedProc)"); return true; }
	public void endVisit(JclCatalogedProc n) { unimplementedVisitor("endVisit(JclCatalogedProc)"); }

	public boolean visit(JobControlStatement n) { unimplementedVisitor("visit(JobControlStatement)"); return true; }
	public void endVisit(JobControlStatement n) { unimplementedVisitor("endVisit(JobControlStatement)"); }

	public boolean visit(Instream_DataList n) { unimplementedVisitor("visit(Instream_DataList)"); return true; }
	public void endVisit(Instream_DataList n) { unimplementedVisitor("endVisit(Instream_DataList)"); }

	public boolean visit(Instream_Data n) { unimplementedVisitor("visit(Instream_Data)"); return true; }
	public void endVisit(Instream_Data n) { unimplementedVisitor("endVisit(Instream_Data)"); }

	public boolean visit(ScheduleStatement n) { unimplementedVisitor("visit(ScheduleStatement)"); return true; }
	public void endVisit(ScheduleStatement n) { unimplementedVisitor("endVisit(ScheduleStatement)"); }

	public boolean visit(ScheduleName n) { unimplementedVisitor("visit(ScheduleName)"); return true; }
	public void endVisit(ScheduleName n) { unimplementedVisitor("endVisit(ScheduleName)"); }

	public boolean visit(ScheduleParameters n) { unimplementedVisitor("visit(ScheduleParameters)"); return true; }
	public void endVisit(ScheduleParameters n) { unimplementedVisitor("endVisit(ScheduleParameters)"); }

	public boolean visit(ScheduleParm n) { unimplementedVisitor("visit(ScheduleParm)"); return true; }
	public void endVisit(ScheduleParm n) { unimplementedVisitor("endVisit(ScheduleParm)"); }

	public boolean visit(HoldUntlValue n) { unimplementedVisitor("visit(HoldUntlValue)"); return true; }
	public void endVisit(HoldUntlValue n) { unimplementedVisitor("endVisit(HoldUntlValue)"); }

	public boolean visit(StartByValue n) { unimplementedVisitor("visit(StartByValue)"); return true; }
	public void endVisit(StartByValue n) { unimplementedVisitor("endVisit(StartByValue)"); }

	public boolean visit(WithValue n) { unimplementedVisitor("visit(WithValue)"); return true; }
	public void endVisit(WithValue n) { unimplementedVisitor("endVisit(WithValue)"); }

	public boolean visit(Duration n) { unimplementedVisitor("visit(Duration)"); return true; }
	public void endVisit(Duration n) { unimplementedVisitor("endVisit(Duration)"); }

	public boolean visit(HourMinute n) { unimplementedVisitor("visit(HourMinute)"); return true; }
	public void endVisit(HourMinute n) { unimplementedVisitor("endVisit(HourMinute)"); }

	public boolean visit(MonthDayYear n) { unimplementedVisitor("visit(MonthDayYear)"); return true; }
	public void endVisit(MonthDayYear n) { unimplementedVisitor("endVisit(MonthDayYear)"); }

	public boolean visit(YearDay n) { unimplementedVisitor("visit(YearDay)"); return true; }
	public void endVisit(YearDay n) { unimplementedVisitor("endVisit(YearDay)"); }

	public boolean visit(JobGroupStatement n) { unimplementedVisitor("visit(JobGroupStatement)"); return true; }
	public void endVisit(JobGroupStatement n) { unimplementedVisitor("endVisit(JobGroupStatement)"); }

	public boolean visit(JobGroupBlock n) { unimplementedVisitor("visit(JobGroupBlock)"); return true; }
	public void endVisit(JobGroupBlock n) { unimplementedVisitor("endVisit(JobGroupBlock)"); }

	public boolean visit(GroupName n) { unimplementedVisitor("visit(GroupName)"); return true; }
	public void endVisit(GroupName n) { unimplementedVisitor("endVisit(GroupName)"); }

	public boolean visit(JobDependencyStatementList n) { unimplementedVisitor("visit(JobDependencyStatementList)"); return true; }
	public void endVisit(JobDependencyStatementList n) { unimplementedVisitor("endVisit(JobDependencyStatementList)"); }

	/**
	 * A subclass that overrides only the list type JobDependencyStatementList still reaches this
	 * default for each element. An element type must be overridden on its own to avoid the report.
	 */
	public boolean visit(JobDependencyStatement n) { unimplementedVisitor("visit(JobDependencyStatement)"); return true; }
	public void endVisit(JobDependencyStatement n) { unimplementedVisitor("endVisit(JobDependencyStatement)"); }

	public boolean visit(GJOBStatement n) { unimplementedVisitor("visit(GJOBStatement)"); return true; }
	public void endVisit(GJOBStatement n) { unimplementedVisitor("endVisit(GJOBStatement)"); }

	public boolean visit(SJOBStatement n) { unimplementedVisitor("visit(SJOBStatement)"); return true; }
	public void endVisit(SJOBStatement n) { unimplementedVisitor("endVisit(SJOBStatement)"); }

	public boolean visit(BEFOREJobStatement n) { unimplementedVisitor("visit(BEFOREJobStatement)"); return true; }
	public void endVisit(BEFOREJobStatement n) { unimplementedVisitor("endVisit(BEFOREJobStatement)"); }

	public boolean visit(JobDependencies n) { unimplementedVisitor("visit(JobDependencies)"); return true; }
	public void endVisit(JobDependencies n) { unimplementedVisitor("endVisit(JobDependencies)"); }

	public boolean visit(DependencyParameters n) { unimplementedVisitor("visit(DependencyParameters)"); return true; }
	public void endVisit(DependencyParameters n) { unimplementedVisitor("endVisit(DependencyParameters)"); }

	public boolean visit(DependencyParm n) { unimplementedVisitor("visit(DependencyParm)"); return true; }
	public void endVisit(DependencyParm n) { unimplementedVisitor("endVisit(DependencyParm)"); }

	public boolean visit(WhenValue n) { unimplementedVisitor("visit(WhenValue)"); return true; }
	public void endVisit(WhenValue n) { unimplementedVisitor("endVisit(WhenValue)"); }

	public boolean visit(ActionValue n) { unimplementedVisitor("visit(ActionValue)"); return true; }
	public void endVisit(ActionValue n) { unimplementedVisitor("endVisit(ActionValue)"); }

	public boolean visit(OtherwiseValue n) { unimplementedVisitor("visit(OtherwiseValue)"); return true; }
	public void endVisit(OtherwiseValue n) { unimplementedVisitor("endVisit(OtherwiseValue)"); }

	public boolean visit(AFTERJobStatement n) { unimplementedVisitor("visit(AFTERJobStatement)"); return true; }
	public void endVisit(AFTERJobStatement n) { unimplementedVisitor("endVisit(AFTERJobStatement)"); }

	public boolean visit(CONCURRENTJStatement n) { unimplementedVisitor("visit(CONCURRENTJStatement)"); return true; }
	public void endVisit(CONCURRENTJStatement n) { unimplementedVisitor("endVisit(CONCURRENTJStatement)"); }

	public boolean visit(JobSetBlock n) { unimplementedVisitor("visit(JobSetBlock)"); return true; }
	public void endVisit(JobSetBlock n) { unimplementedVisitor("endVisit(JobSetBlock)"); }

	public boolean visit(JobSetStatement n) { unimplementedVisitor("visit(JobSetStatement)"); return true; }
	public void endVisit(JobSetStatement n) { unimplementedVisitor("endVisit(JobSetStatement)"); }

	public boolean visit(EndSetStatement n) { unimplementedVisitor("visit(EndSetStatement)"); return true; }
	public void endVisit(EndSetStatement n) { unimplementedVisitor("endVisit(EndSetStatement)"); }

	public boolean visit(JobList n) { unimplementedVisitor("visit(JobList)"); return true; }
	public void endVisit(JobList n) { unimplementedVisitor("endVisit(JobList)"); }

	public boolean visit(JobGroupName n) { unimplementedVisitor("visit(JobGroupName)"); return true; }
	public void endVisit(JobGroupName n) { unimplementedVisitor("endVisit(JobGroupName)"); }

	public boolean visit(JobGroupParameters n) { unimplementedVisitor("visit(JobGroupParameters)"); return true; }
	public void endVisit(JobGroupParameters n) { unimplementedVisitor("endVisit(JobGroupParameters)"); }

	public boolean visit(JobGroupKeywordParms n) { unimplementedVisitor("visit(JobGroupKeywordParms)"); return true; }
	public void endVisit(JobGroupKeywordParms n) { unimplementedVisitor("endVisit(JobGroupKeywordParms)"); }

	public boolean visit(JobGroupKeywordParm n) { unimplementedVisitor("visit(JobGroupKeywordParm)"); return true; }
	public void endVisit(JobGroupKeywordParm n) { unimplementedVisitor("endVisit(JobGroupKeywordParm)"); }

	public boolean visit(OnErrorValue n) { unimplementedVisitor("visit(OnErrorValue)"); return true; }
	public void endVisit(OnErrorValue n) { unimplementedVisitor("endVisit(OnErrorValue)"); }

	public boolean visit(SYSAFFValue n) { unimplementedVisitor("visit(SYSAFFValue)"); return true; }
	public void endVisit(SYSAFFValue n) { unimplementedVisitor("endVisit(SYSAFFValue)"); }

	public boolean visit(SystemValue n) { unimplementedVisitor("visit(SystemValue)"); return true; }
	public void endVisit(SystemValue n) { unimplementedVisitor("endVisit(SystemValue)"); }

	public boolean visit(EndGroupStatement n) { unimplementedVisitor("visit(EndGroupStatement)"); return true; }
	public void endVisit(EndGroupStatement n) { unimplementedVisitor("endVisit(EndGroupStatement)"); }

	/**
	 * Defining visit(JobStatement) with a different return type or parameter type in a subclass
	 * does not override this method. The default will keep reporting unless the subclass signature
	 * matches it exactly.
	 */
	public boolean visit(JobStatement n) { unimplementedVisitor("visit(JobStatement)"); return true; }
	public void endVisit(JobStatement n) { unimplementedVisitor("endVisit(JobStatement)"); }

	public boolean visit(PositionalJobParameters n) { unimplementedVisitor("visit(PositionalJobParameters)"); return true; }
	public void endVisit(PositionalJobParameters n) { unimplementedVisitor("endVisit(PositionalJobParameters)"); }

	public boolean visit(AccountingInformationParameter n) { unimplementedVisitor("visit(AccountingInformationParameter)"); return true; }
	public void endVisit(AccountingInformationParameter n) { unimplementedVisitor("endVisit(AccountingInformationParameter)"); }

	public boolean visit(AccountingParameterList n) { unimplementedVisitor("visit(AccountingParameterList)"); return true; }
	public void endVisit(AccountingParameterList n) { unimplementedVisitor("endVisit(AccountingParameterList)"); }

	public boolean visit(ProgrammerName n) { unimplementedVisitor("visit(ProgrammerName)"); return true; }
	public void endVisit(ProgrammerName n) { unimplementedVisitor("endVisit(ProgrammerName)"); }

	public boolean visit(JobKeywordParmList n) { unimplementedVisitor("visit(JobKeywordParmList)"); return true; }
	public void endVisit(JobKeywordParmList n) { unimplementedVisitor("endVisit(JobKeywordParmList)"); }

	public boolean visit(JobKeywordParm n) { unimplementedVisitor("visit(JobKeywordParm)"); return true; }
	public void endVisit(JobKeywordParm n) { unimplementedVisitor("endVisit(JobKeywordParm)"); }

	public boolean visit(AddrspcValue n) { unimplementedVisitor("visit(AddrspcValue)"); return true; }
	public void endVisit(AddrspcValue n) { unimplementedVisitor("endVisit(AddrspcValue)"); }

	public boolean visit(BytesValue n) { unimplementedVisitor("visit(BytesValue)"); return true; }
	public void endVisit(BytesValue n) { unimplementedVisitor("endVisit(BytesValue)"); }

	public boolean visit(OutputLimitingParameter n) { unimplementedVisitor("visit(OutputLimitingParameter)"); return true; }
	public void endVisit(OutputLimitingParameter n) { unimplementedVisitor("endVisit(OutputLimitingParameter)"); }

	public boolean visit(MaximumExceededAction n) { unimplementedVisitor("visit(MaximumExceededAction)"); return true; }
	public void endVisit(MaximumExceededAction n) { unimplementedVisitor("endVisit(MaximumExceededAction)"); }

	public boolean visit(CardsValue n) { unimplementedVisitor("visit(CardsValue)"); return true; }
	public void endVisit(CardsValue n) { unimplementedVisitor("endVisit(CardsValue)"); }

	public boolean visit(CcsidValue n) { unimplementedVisitor("visit(CcsidValue)"); return true; }
	public void endVisit(CcsidValue n) { unimplementedVisitor("endVisit(CcsidValue)"); }

	public boolean visit(JobClassValue n) { unimplementedVisitor("visit(JobClassValue)"); return true; }
	public void endVisit(JobClassValue n) { unimplementedVisitor("endVisit(JobClassValue)"); }

	public boolean visit(JobCondValue n) { unimplementedVisitor("visit(JobCondValue)"); return true; }
	public void endVisit(JobCondValue n) { unimplementedVisitor("endVisit(JobCondValue)"); }

	public boolean visit(CondCodeOperatorPairList n) { unimplementedVisitor("visit(CondCodeOperatorPairList)"); return true; }
	public void endVisit(CondCodeOperatorPairList n) { unimplementedVisitor("endVisit(CondCodeOperatorPairList)"); }

	public boolean visit(CondCodeOperatorPair n) { unimplementedVisitor("visit(CondCodeOperatorPair)"); return true; }
	public void endVisit(CondCodeOperatorPair n) { unimplementedVisitor("endVisit(CondCodeOperatorPair)"); }

	public boolean visit(GroupValue n) { unimplementedVisitor("visit(GroupValue)"); return true; }
	public void endVisit(GroupValue n) { unimplementedVisitor("endVisit(GroupValue)"); }

	public boolean visit(JeslogValue n) { unimplementedVisitor("visit(JeslogValue)"); return true; }
	public void endVisit(JeslogValue n) { unimplementedVisitor("endVisit(JeslogValue)"); }

	public boolean visit(JobrcValue n) { unimplementedVisitor("visit(JobrcValue)"); return true; }
	public void endVisit(JobrcValue n) { unimplementedVisitor("endVisit(JobrcValue)"); }

	public boolean visit(SpinTimeValue n) { unimplementedVisitor("visit(SpinTimeValue)"); return true; }
	public void endVisit(SpinTimeValue n) { unimplementedVisitor("endVisit(SpinTimeValue)"); }

	public boolean visit(LinesValue n) { unimplementedVisitor("visit(LinesValue)"); return true; }
	public void endVisit(LinesValue n) { unimplementedVisitor("endVisit(LinesValue)"); }

	/**
	 * A node type added to Visitor needs a matching pair here, with a label spelled like the
	 * method and type. Without the pair, every concrete subclass must supply both methods itself
	 * or fail to compile. With a misspelled label, its reports point at the wrong type.
	 */
	public boolean visit(MemlimitValue n) { unimplementedVisitor("visit(MemlimitValue)"); return true; }
	public void endVisit(MemlimitValue n) { unimplementedVisitor("endVisit(MemlimitValue)"); }

}
