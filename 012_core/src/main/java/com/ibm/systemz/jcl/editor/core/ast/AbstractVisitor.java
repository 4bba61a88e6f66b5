/*
 * Supplies default behaviour for a visitor over the JCL syntax tree. Each node type has a visit
 * overload and an endVisit overload, and each default passes a fixed text such as "visit(JobStep)"
 * to the abstract unimplementedVisitor hook; every visit default returns true. A subclass
 * overrides only the overloads it needs and implements unimplementedVisitor to decide what an
 * unhandled type means, such as ignoring it, recording it or throwing. The generic visit(ASTNode)
 * and endVisit(ASTNode) test a node's runtime class against an instanceof chain and forward to the
 * first matching typed overload, and they throw when nothing matches. The class holds no fields,
 * so any traversal state lives in subclasses.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAst;

// Base visitor for the JCL AST node types: by default each visit and endVisit method
// reports itself as unimplemented, and visit methods return true.
public abstract class AbstractVisitor implements Visitor {
	/**
	 * Every default below calls this with the name of the overload that ran, in the form
	 * "visit(Type)" or "endVisit(Type)" with the simple type name, for example "endVisit(JclJob)".
	 * The implementation decides what an unhandled node means. An empty body turns all the
	 * defaults into silent no-ops. A body that throws ends the typed overload, and through the
	 * dispatchers it also ends visit(ASTNode) or endVisit(ASTNode), so the traversal stops at the
	 * first node type the subclass did not override.
	 */
	abstract public void unimplementedVisitor(String s);

    /**
     * Ignores its argument and always returns true, so null is accepted. Nothing in this class
     * calls it. It takes effect only if the code driving the traversal checks it before calling
     * visit; in that case an override that returns false lets a subclass filter nodes before any
     * typed overload runs.
     */
    public boolean preVisit(IAst element) {return true;}
    /**
     * Empty by default, so an override needs no call to super. As with preVisit, nothing in this
     * class invokes it; it runs only if the traversal driver calls it after a node.
     */
    public void postVisit(IAst element) {}

	//
	// "visit" and "endVisit" methods.
	//
	public boolean visit(ASTNodeToken n) { unimplementedVisitor("visit(ASTNodeToken)"); return true; }
	/**
	 * Token nodes are also tested first on the end side. A subclass that overrides only
	 * visit(ASTNodeToken) still sees "endVisit(ASTNodeToken)" reported once for each token whose
	 * end call is made.
	 */
	public void endVisit(ASTNodeToken n) { unimplementedVisitor("endVisit(ASTNodeToken)"); }

	/**
	 * Does not read n, so calling this overload directly with null just reports
	 * "visit(JclJobList)" and returns true. A null fails only when it goes through visit(ASTNode),
	 * where the final getClass() call dereferences it.
	 */
	public boolean visit(JclJobList n) { unimplementedVisitor("visit(JclJobList)"); return true; }
	/**
	 * Like every endVisit default it returns nothing, so it cannot tell the caller anything about
	 * the job list. An unimplementedVisitor that throws is the only way this default can interrupt
	 * a traversal.
	 */
	public void endVisit(JclJobList n) { unimplementedVisitor("endVisit(JclJobList)"); }

	/**
	 * Reached from visit(ASTNode) through visit((JclJob)n). The cast makes Java bind the call to
	 * this overload at compile time, and dynamic dispatch then runs a subclass override of it if
	 * one exists. Overriding with any parameter type other than JclJob would add a new overload
	 * that the dispatcher never calls.
	 */
	public boolean visit(JclJob n) { unimplementedVisitor("visit(JclJob)"); return true; }
	/**
	 * A subclass that collects jobs usually overrides this together with visit(JclJob). If this
	 * default stays in place, each finished job adds an "endVisit(JclJob)" report.
	 */
	public void endVisit(JclJob n) { unimplementedVisitor("endVisit(JclJob)"); }

	/**
	 * The default result is fixed at true, so a caller cannot tell from it whether a subclass
	 * handled a JobControlStatementList or the default ran. Only the unimplementedVisitor report
	 * tells the two apart.
	 */
	public boolean visit(JobControlStatementList n) { unimplementedVisitor("visit(JobControlStatementList)"); return true; }
	public void endVisit(JobControlStatementList n) { unimplementedVisitor("endVisit(JobControlStatementList)"); }

	/**
	 * A list node and its elements are reported separately. With neither this nor visit(JobStep)
	 * overridden, a list holding three steps gives one "visit(JobStepList)" report here and one
	 * "visit(JobStep)" report per step, provided the caller goes on to visit the steps.
	 */
	public boolean visit(JobStepList n) { unimplementedVisitor("visit(JobStepList)"); return true; }
	public void endVisit(JobStepList n) { unimplementedVisitor("endVisit(JobStepList)"); }

	/**
	 * Both dispatchers test JobStep immediately after JobStepList. The first matching instanceof
	 * wins, so an object that passed both tests would be treated as a JobStepList and would never
	 * reach this overload through them.
	 */
	public boolean visit(JobStep n) { unimplementedVisitor("visit(JobStep)"); return true; }
	public void endVisit(JobStep n) { unimplementedVisitor("endVisit(JobStep)"); }

	/**
	 * An override that ends by calling super.visit(n) still sends "visit(JclStatementList)" to
	 * unimplementedVisitor and returns true, so delegating to super does not silence the report.
	 */
	public boolean visit(JclStatementList n) { unimplementedVisitor("visit(JclStatementList)"); return true; }
	public void endVisit(JclStatementList n) { unimplementedVisitor("endVisit(JclStatementList)"); }

	/**
	 * If a subclass overrides this visit but not endVisit(JclStatement), the visit is handled but
	 * the end is still reported. Its unimplementedVisitor must then cope with
	 * "endVisit(JclStatement)" arriving for nodes it otherwise treats as handled.
	 */
	public boolean visit(JclStatement n) { unimplementedVisitor("visit(JclStatement)"); return true; }
	public void endVisit(JclStatement n) { unimplementedVisitor("endVisit(JclStatement)"); }

	/**
	 * The report text is a string literal written out in each method, not built from the class
	 * name. It stays "visit(InstreamProcedureBlock)" and changes only if the literal is edited
	 * along with the type.
	 */
	public boolean visit(InstreamProcedureBlock n) { unimplementedVisitor("visit(InstreamProcedureBlock)"); return true; }
	public void endVisit(InstreamProcedureBlock n) { unimplementedVisitor("endVisit(InstreamProcedureBlock)"); }

	public boolean visit(JclCatalogedProc n) { unimplementedVisitor("visit(JclCatalogedProc)"); return true; }
	public void endVisit(JclCatalogedProc n) { unimplementedVisitor("endVisit(JclCatalogedProc)"); }

	/**
	 * If unimplementedVisitor throws, the first JobControlStatement that reaches this default ends
	 * the traversal with that exception. The exception passes unchanged through visit(ASTNode),
	 * because the dispatcher neither catches nor wraps anything.
	 */
	public boolean visit(JobControlStatement n) { unimplementedVisitor("visit(JobControlStatement)"); return true; }
	public void endVisit(JobControlStatement n) { unimplementedVisitor("endVisit(JobControlStatement)"); }

	/**
	 * Reports the container only. Each Instream_Data element it holds gets its own report from
	 * visit(Instream_Data), and only if the traversal goes into the list.
	 */
	public boolean visit(Instream_DataList n) { unimplementedVisitor("visit(Instream_DataList)"); return true; }
	public void endVisit(Instream_DataList n) { unimplementedVisitor("endVisit(Instream_DataList)"); }

	/**
	 * The dispatchers check this type right after Instream_DataList. A node is routed here only
	 * after every earlier test, from ASTNodeToken onward, has failed for it.
	 */
	public boolean visit(Instream_Data n) { unimplementedVisitor("visit(Instream_Data)"); return true; }
	public void endVisit(Instream_Data n) { unimplementedVisitor("endVisit(Instream_Data)"); }

	/**
	 * When the node came through the dispatcher, the true returned here is passed back unchanged
	 * as the result of visit(ASTNode). Overriding this one method is therefore enough to change
	 * what that generic call returns for a ScheduleStatement.
	 */
	public boolean visit(ScheduleStatement n) { unimplementedVisitor("visit(ScheduleStatement)"); return true; }
	public void endVisit(ScheduleStatement n) { unimplementedVisitor("endVisit(ScheduleStatement)"); }

	/**
	 * Calling visit(ScheduleName) directly with null is harmless in the default, because n is
	 * never touched. A subclass override that reads n gets no such protection.
	 */
	public boolean visit(ScheduleName n) { unimplementedVisitor("visit(ScheduleName)"); return true; }
	public void endVisit(ScheduleName n) { unimplementedVisitor("endVisit(ScheduleName)"); }

	/**
	 * ScheduleParameters and ScheduleParm are separate overloads. Overriding this one leaves the
	 * ScheduleParm default, and its "visit(ScheduleParm)" report, untouched.
	 */
	public boolean visit(ScheduleParameters n) { unimplementedVisitor("visit(ScheduleParameters)"); return true; }
	public void endVisit(ScheduleParameters n) { unimplementedVisitor("endVisit(ScheduleParameters)"); }

	/**
	 * The class keeps no state, so two calls with the same node produce two identical reports and
	 * the same true. Nothing is remembered between them.
	 */
	public boolean visit(ScheduleParm n) { unimplementedVisitor("visit(ScheduleParm)"); return true; }
	public void endVisit(ScheduleParm n) { unimplementedVisitor("endVisit(ScheduleParm)"); }

	/**
	 * The dispatcher tests HoldUntlValue only after the schedule types declared above it. An
	 * object matching both HoldUntlValue and ScheduleParm would therefore be reported as a
	 * ScheduleParm.
	 */
	public boolean visit(HoldUntlValue n) { unimplementedVisitor("visit(HoldUntlValue)"); return true; }
	public void endVisit(HoldUntlValue n) { unimplementedVisitor("endVisit(HoldUntlValue)"); }

	/**
	 * StartByValue, WithValue, Duration, HourMinute, MonthDayYear and YearDay each have their own
	 * pair of defaults and must each be overridden separately. Nothing is shared between them
	 * except unimplementedVisitor, which receives a different text for each.
	 */
	public boolean visit(StartByValue n) { unimplementedVisitor("visit(StartByValue)"); return true; }
	public void endVisit(StartByValue n) { unimplementedVisitor("endVisit(StartByValue)"); }

	public boolean visit(WithValue n) { unimplementedVisitor("visit(WithValue)"); return true; }
	public void endVisit(WithValue n) { unimplementedVisitor("endVisit(WithValue)"); }

	/**
	 * An unimplementedVisitor that counts calls by text keeps "visit(Duration)" and
	 * "endVisit(Duration)" as separate keys. One Duration node whose visit and end calls both fall
	 * through therefore adds one to each key.
	 */
	public boolean visit(Duration n) { unimplementedVisitor("visit(Duration)"); return true; }
	public void endVisit(Duration n) { unimplementedVisitor("endVisit(Duration)"); }

	/**
	 * The chains test HourMinute before MonthDayYear and YearDay, so among these three the
	 * earliest check decides the target for an object that passes several of them.
	 */
	public boolean visit(HourMinute n) { unimplementedVisitor("visit(HourMinute)"); return true; }
	public void endVisit(HourMinute n) { unimplementedVisitor("endVisit(HourMinute)"); }

	public boolean visit(MonthDayYear n) { unimplementedVisitor("visit(MonthDayYear)"); return true; }
	public void endVisit(MonthDayYear n) { unimplementedVisitor("endVisit(MonthDayYear)"); }

	/**
	 * YearDay is the last of the date and time forms in both chains. A YearDay reaches this
	 * default through them only when none of the HourMinute or MonthDayYear tests matched first.
	 */
	public boolean visit(YearDay n) { unimplementedVisitor("visit(YearDay)"); return true; }
	public void endVisit(YearDay n) { unimplementedVisitor("endVisit(YearDay)"); }

	/**
	 * The group-related overloads from here on are tested by the dispatcher in the order they are
	 * declared, so this block's layout follows the lookup sequence in visit(ASTNode).
	 */
	public boolean visit(JobGroupStatement n) { unimplementedVisitor("visit(JobGroupStatement)"); return true; }
	public void endVisit(JobGroupStatement n) { unimplementedVisitor("endVisit(JobGroupStatement)"); }

	/**
	 * A block node and its opening statement have separate overloads. Overriding
	 * visit(JobGroupStatement) does not change this default for JobGroupBlock.
	 */
	public boolean visit(JobGroupBlock n) { unimplementedVisitor("visit(JobGroupBlock)"); return true; }
	public void endVisit(JobGroupBlock n) { unimplementedVisitor("endVisit(JobGroupBlock)"); }

	/**
	 * Reports "visit(GroupName)" and returns true. The argument is not inspected, so the report is
	 * the same for every GroupName, whatever name it holds.
	 */
	public boolean visit(GroupName n) { unimplementedVisitor("visit(GroupName)"); return true; }
	public void endVisit(GroupName n) { unimplementedVisitor("endVisit(GroupName)"); }

	/**
	 * A subclass that wants the dependency statements but not the list wrapper overrides
	 * visit(JobDependencyStatement) only. Each list then still reaches unimplementedVisitor once
	 * with "visit(JobDependencyStatementList)".
	 */
	public boolean visit(JobDependencyStatementList n) { unimplementedVisitor("visit(JobDependencyStatementList)"); return true; }
	public void endVisit(JobDependencyStatementList n) { unimplementedVisitor("endVisit(JobDependencyStatementList)"); }

	/**
	 * The default cannot tell which statement type it is dealing with beyond the overload chosen.
	 * A JobDependencyStatement reached through the dispatcher has already failed every earlier
	 * test in the chain.
	 */
	public boolean visit(JobDependencyStatement n) { unimplementedVisitor("visit(JobDependencyStatement)"); return true; }
	public void endVisit(JobDependencyStatement n) { unimplementedVisitor("endVisit(JobDependencyStatement)"); }

	/**
	 * GJOBStatement, SJOBStatement, BEFOREJobStatement, AFTERJobStatement and CONCURRENTJStatement
	 * are separate overloads. Handling all five the same way means overriding each one, or
	 * overriding visit(ASTNode) itself, which replaces the whole dispatch chain.
	 */
	public boolean visit(GJOBStatement n) { unimplementedVisitor("visit(GJOBStatement)"); return true; }
	public void endVisit(GJOBStatement n) { unimplementedVisitor("endVisit(GJOBStatement)"); }

	/**
	 * Reports "visit(SJOBStatement)" using the type name exactly as written, so a lookup in
	 * unimplementedVisitor must match the same capitalisation.
	 */
	public boolean visit(SJOBStatement n) { unimplementedVisitor("visit(SJOBStatement)"); return true; }
	public void endVisit(SJOBStatement n) { unimplementedVisitor("endVisit(SJOBStatement)"); }

	/**
	 * Default for BEFOREJobStatement: returns true after reporting. The end side has its own
	 * default just below, so handling both moments for this type takes two overrides.
	 */
	public boolean visit(BEFOREJobStatement n) { unimplementedVisitor("visit(BEFOREJobStatement)"); return true; }
	public void endVisit(BEFOREJobStatement n) { unimplementedVisitor("endVisit(BEFOREJobStatement)"); }

	/**
	 * JobDependencies and DependencyParameters are tested one after the other in both dispatchers.
	 * Through them, an object that is an instance of both reaches this overload and never the next
	 * one.
	 */
	public boolean visit(JobDependencies n) { unimplementedVisitor("visit(JobDependencies)"); return true; }
	public void endVisit(JobDependencies n) { unimplementedVisitor("endVisit(JobDependencies)"); }

	/**
	 * Overriding this to return false only changes the value that reaches the caller. Whether the
	 * DependencyParm nodes inside are then skipped is up to the code that reads the result, not
	 * this class.
	 */
	public boolean visit(DependencyParameters n) { unimplementedVisitor("visit(DependencyParameters)"); return true; }
	public void endVisit(DependencyParameters n) { unimplementedVisitor("endVisit(DependencyParameters)"); }

	/**
	 * Each DependencyParm reaches this overload on its own. With four parameters in a node and no
	 * override, unimplementedVisitor receives "visit(DependencyParm)" four times if the traversal
	 * visits each one.
	 */
	public boolean visit(DependencyParm n) { unimplementedVisitor("visit(DependencyParm)"); return true; }
	public void endVisit(DependencyParm n) { unimplementedVisitor("endVisit(DependencyParm)"); }

	/**
	 * WhenValue, ActionValue and OtherwiseValue follow DependencyParm in the dispatch order and
	 * are tested in that sequence. Each still needs its own override.
	 */
	public boolean visit(WhenValue n) { unimplementedVisitor("visit(WhenValue)"); return true; }
	public void endVisit(WhenValue n) { unimplementedVisitor("endVisit(WhenValue)"); }

	/**
	 * The visit default and the endVisit default for ActionValue send different texts, so an
	 * unimplementedVisitor that only reacts to strings starting with "visit(" ignores the end
	 * calls.
	 */
	public boolean visit(ActionValue n) { unimplementedVisitor("visit(ActionValue)"); return true; }
	public void endVisit(ActionValue n) { unimplementedVisitor("endVisit(ActionValue)"); }

	/**
	 * Reports "visit(OtherwiseValue)". Since the default never looks at n, it does not matter
	 * whether the node carries anything.
	 */
	public boolean visit(OtherwiseValue n) { unimplementedVisitor("visit(OtherwiseValue)"); return true; }
	public void endVisit(OtherwiseValue n) { unimplementedVisitor("endVisit(OtherwiseValue)"); }

	/**
	 * AFTERJobStatement is tested before CONCURRENTJStatement in both chains, so between the two,
	 * the earlier test decides for an object that would pass both.
	 */
	public boolean visit(AFTERJobStatement n) { unimplementedVisitor("visit(AFTERJobStatement)"); return true; }
	public void endVisit(AFTERJobStatement n) { unimplementedVisitor("endVisit(AFTERJobStatement)"); }

	/**
	 * Returns true after reporting "visit(CONCURRENTJStatement)". A subclass that does not care
	 * about this statement can leave the default, as long as its unimplementedVisitor does not
	 * throw.
	 */
	public boolean visit(CONCURRENTJStatement n) { unimplementedVisitor("visit(CONCURRENTJStatement)"); return true; }
	public void endVisit(CONCURRENTJStatement n) { unimplementedVisitor("endVisit(CONCURRENTJStatement)"); }

	/**
	 * The block, its opening JobSetStatement and its closing EndSetStatement have three separate
	 * pairs of defaults. A subclass that tracks the block's extent needs overrides on whichever of
	 * these its logic uses.
	 */
	public boolean visit(JobSetBlock n) { unimplementedVisitor("visit(JobSetBlock)"); return true; }
	public void endVisit(JobSetBlock n) { unimplementedVisitor("endVisit(JobSetBlock)"); }

	/**
	 * Reports "visit(JobSetStatement)". It is tested in the chain right after JobSetBlock, so it
	 * is reached only for objects that are not JobSetBlock instances.
	 */
	public boolean visit(JobSetStatement n) { unimplementedVisitor("visit(JobSetStatement)"); return true; }
	public void endVisit(JobSetStatement n) { unimplementedVisitor("endVisit(JobSetStatement)"); }

	/**
	 * Default for the closing EndSetStatement. The report text is the only sign from this class
	 * that the node was passed over.
	 */
	public boolean visit(EndSetStatement n) { unimplementedVisitor("visit(EndSetStatement)"); return true; }
	public void endVisit(EndSetStatement n) { unimplementedVisitor("endVisit(EndSetStatement)"); }

	/**
	 * Reports "visit(JobList)". JobList, JclJobList and JobControlStatementList are different
	 * overloads, so handling one list type does not cover the others.
	 */
	public boolean visit(JobList n) { unimplementedVisitor("visit(JobList)"); return true; }
	public void endVisit(JobList n) { unimplementedVisitor("endVisit(JobList)"); }

	/**
	 * JobGroupName is tested only after JobList in both chains, well after the earlier GroupName
	 * test. A node of a type that is an instance of both GroupName and JobGroupName would go to
	 * GroupName.
	 */
	public boolean visit(JobGroupName n) { unimplementedVisitor("visit(JobGroupName)"); return true; }
	public void endVisit(JobGroupName n) { unimplementedVisitor("endVisit(JobGroupName)"); }

	/**
	 * JobGroupParameters, JobGroupKeywordParms and JobGroupKeywordParm are three separate
	 * overloads tested in that order, from the whole parameter set down to a single keyword
	 * parameter.
	 */
	public boolean visit(JobGroupParameters n) { unimplementedVisitor("visit(JobGroupParameters)"); return true; }
	public void endVisit(JobGroupParameters n) { unimplementedVisitor("endVisit(JobGroupParameters)"); }

	public boolean visit(JobGroupKeywordParms n) { unimplementedVisitor("visit(JobGroupKeywordParms)"); return true; }
	public void endVisit(JobGroupKeywordParms n) { unimplementedVisitor("endVisit(JobGroupKeywordParms)"); }

	/**
	 * One call per keyword parameter node. A group statement with no keyword parameters produces
	 * no call here at all, since there is no node to visit.
	 */
	public boolean visit(JobGroupKeywordParm n) { unimplementedVisitor("visit(JobGroupKeywordParm)"); return true; }
	public void endVisit(JobGroupKeywordParm n) { unimplementedVisitor("endVisit(JobGroupKeywordParm)"); }

	/**
	 * Reports "visit(OnErrorValue)" and returns true. OnErrorValue, SYSAFFValue and SystemValue
	 * are tested consecutively after JobGroupKeywordParm.
	 */
	public boolean visit(OnErrorValue n) { unimplementedVisitor("visit(OnErrorValue)"); return true; }
	public void endVisit(OnErrorValue n) { unimplementedVisitor("endVisit(OnErrorValue)"); }

	public boolean visit(SYSAFFValue n) { unimplementedVisitor("visit(SYSAFFValue)"); return true; }
	public void endVisit(SYSAFFValue n) { unimplementedVisitor("endVisit(SYSAFFValue)"); }

	/**
	 * SystemValue and SYSAFFValue are separate overloads, so overriding visit(SYSAFFValue) leaves
	 * this default reporting for SystemValue.
	 */
	public boolean visit(SystemValue n) { unimplementedVisitor("visit(SystemValue)"); return true; }
	public void endVisit(SystemValue n) { unimplementedVisitor("endVisit(SystemValue)"); }

	/**
	 * Default for EndGroupStatement. It is tested immediately before JobStatement, which opens the
	 * long run of job-parameter types below.
	 */
	public boolean visit(EndGroupStatement n) { unimplementedVisitor("visit(EndGroupStatement)"); return true; }
	public void endVisit(EndGroupStatement n) { unimplementedVisitor("endVisit(EndGroupStatement)"); }

	/**
	 * Reports "visit(JobStatement)". The types declared from here through MemlimitValue are tested
	 * in the dispatcher in the same order they appear in this block.
	 */
	public boolean visit(JobStatement n) { unimplementedVisitor("visit(JobStatement)"); return true; }
	public void endVisit(JobStatement n) { unimplementedVisitor("endVisit(JobStatement)"); }

	/**
	 * PositionalJobParameters and JobKeywordParmList are different overloads, so a subclass
	 * reading only keyword parameters can leave this default and receive one
	 * "visit(PositionalJobParameters)" report per job statement that has such a node.
	 */
	public boolean visit(PositionalJobParameters n) { unimplementedVisitor("visit(PositionalJobParameters)"); return true; }
	public void endVisit(PositionalJobParameters n) { unimplementedVisitor("endVisit(PositionalJobParameters)"); }

	/**
	 * AccountingInformationParameter, AccountingParameterList and the numbered
	 * AccountingParameter0, 1 and 2 all have separate defaults. The numbered three are declared
	 * and tested much later in the chain.
	 */
	public boolean visit(AccountingInformationParameter n) { unimplementedVisitor("visit(AccountingInformationParameter)"); return true; }
	public void endVisit(AccountingInformationParameter n) { unimplementedVisitor("endVisit(AccountingInformationParameter)"); }

	public boolean visit(AccountingParameterList n) { unimplementedVisitor("visit(AccountingParameterList)"); return true; }
	public void endVisit(AccountingParameterList n) { unimplementedVisitor("endVisit(AccountingParameterList)"); }

	/**
	 * Returns true without reading n, so the report is the same whatever programmer name the node
	 * holds.
	 */
	public boolean visit(ProgrammerName n) { unimplementedVisitor("visit(ProgrammerName)"); return true; }
	public void endVisit(ProgrammerName n) { unimplementedVisitor("endVisit(ProgrammerName)"); }

	/**
	 * Keyword parameter list for a job statement. Each JobKeywordParm inside is reported
	 * separately through visit(JobKeywordParm) if the traversal goes on to it.
	 */
	public boolean visit(JobKeywordParmList n) { unimplementedVisitor("visit(JobKeywordParmList)"); return true; }
	public void endVisit(JobKeywordParmList n) { unimplementedVisitor("endVisit(JobKeywordParmList)"); }

	/**
	 * Reports "visit(JobKeywordParm)". The value types that follow, from AddrspcValue to
	 * MemlimitValue and then MsgclassValue, are tested after this in the chain, so an object that
	 * is both a JobKeywordParm and one of them would arrive here.
	 */
	public boolean visit(JobKeywordParm n) { unimplementedVisitor("visit(JobKeywordParm)"); return true; }
	public void endVisit(JobKeywordParm n) { unimplementedVisitor("endVisit(JobKeywordParm)"); }

	/**
	 * AddrspcValue gets the standard default: report, then true. Overriding it with a body that
	 * returns false changes only this type's answer and leaves every other overload at true.
	 */
	public boolean visit(AddrspcValue n) { unimplementedVisitor("visit(AddrspcValue)"); return true; }
	public void endVisit(AddrspcValue n) { unimplementedVisitor("endVisit(AddrspcValue)"); }

	/**
	 * BytesValue and OutputLimitingParameter are consecutive in both chains, and each has its own
	 * pair of defaults.
	 */
	public boolean visit(BytesValue n) { unimplementedVisitor("visit(BytesValue)"); return true; }
	public void endVisit(BytesValue n) { unimplementedVisitor("endVisit(BytesValue)"); }

	public boolean visit(OutputLimitingParameter n) { unimplementedVisitor("visit(OutputLimitingParameter)"); return true; }
	public void endVisit(OutputLimitingParameter n) { unimplementedVisitor("endVisit(OutputLimitingParameter)"); }

	/**
	 * Default for MaximumExceededAction. With both this and the enclosing value types
	 * unoverridden, each node along the way sends its own report, so one parameter can produce
	 * several texts.
	 */
	public boolean visit(MaximumExceededAction n) { unimplementedVisitor("visit(MaximumExceededAction)"); return true; }
	public void endVisit(MaximumExceededAction n) { unimplementedVisitor("endVisit(MaximumExceededAction)"); }

	/**
	 * Reports "visit(CardsValue)". The order of the tests, not the order of the source text,
	 * decides which overload an object reaches when it passes several checks.
	 */
	public boolean visit(CardsValue n) { unimplementedVisitor("visit(CardsValue)"); return true; }
	public void endVisit(CardsValue n) { unimplementedVisitor("endVisit(CardsValue)"); }

	/**
	 * CcsidValue default. The text passed is "visit(CcsidValue)" exactly, with no package prefix,
	 * unlike the dispatcher's exception message, which uses the fully qualified class.
	 */
	public boolean visit(CcsidValue n) { unimplementedVisitor("visit(CcsidValue)"); return true; }
	public void endVisit(CcsidValue n) { unimplementedVisitor("endVisit(CcsidValue)"); }

	/**
	 * JobClassValue and OutputClassValue are different overloads. OutputClassValue is tested much
	 * later, among the output keyword values.
	 */
	public boolean visit(JobClassValue n) { unimplementedVisitor("visit(JobClassValue)"); return true; }
	public void endVisit(JobClassValue n) { unimplementedVisitor("endVisit(JobClassValue)"); }

	/**
	 * JobCondValue heads the condition-code types: CondCodeOperatorPairList and
	 * CondCodeOperatorPair follow it here and in the chain, and the numbered CondOperator0 to
	 * CondOperator5 are tested near the end.
	 */
	public boolean visit(JobCondValue n) { unimplementedVisitor("visit(JobCondValue)"); return true; }
	public void endVisit(JobCondValue n) { unimplementedVisitor("endVisit(JobCondValue)"); }

	/**
	 * The list node and each pair are reported separately. A list of two pairs with no overrides
	 * gives one "visit(CondCodeOperatorPairList)" and two "visit(CondCodeOperatorPair)" reports,
	 * if the traversal reaches each pair.
	 */
	public boolean visit(CondCodeOperatorPairList n) { unimplementedVisitor("visit(CondCodeOperatorPairList)"); return true; }
	public void endVisit(CondCodeOperatorPairList n) { unimplementedVisitor("endVisit(CondCodeOperatorPairList)"); }

	public boolean visit(CondCodeOperatorPair n) { unimplementedVisitor("visit(CondCodeOperatorPair)"); return true; }
	public void endVisit(CondCodeOperatorPair n) { unimplementedVisitor("endVisit(CondCodeOperatorPair)"); }

	/**
	 * Reports "visit(GroupValue)" and returns true. GroupValue is unrelated by overload to
	 * GroupName or GroupidValue, so each needs its own override.
	 */
	public boolean visit(GroupValue n) { unimplementedVisitor("visit(GroupValue)"); return true; }
	public void endVisit(GroupValue n) { unimplementedVisitor("endVisit(GroupValue)"); }

	/**
	 * JeslogValue, JobrcValue and SpinTimeValue follow in the chain. The default for each does
	 * exactly the same work and differs only in the literal passed.
	 */
	public boolean visit(JeslogValue n) { unimplementedVisitor("visit(JeslogValue)"); return true; }
	public void endVisit(JeslogValue n) { unimplementedVisitor("endVisit(JeslogValue)"); }

	public boolean visit(JobrcValue n) { unimplementedVisitor("visit(JobrcValue)"); return true; }
	public void endVisit(JobrcValue n) { unimplementedVisitor("endVisit(JobrcValue)"); }

	/**
	 * SpinTimeValue and SpinValue are separate overloads, with SpinValue tested much later among
	 * the data definition values.
	 */
	public boolean visit(SpinTimeValue n) { unimplementedVisitor("visit(SpinTimeValue)"); return true; }
	public void endVisit(SpinTimeValue n) { unimplementedVisitor("endVisit(SpinTimeValue)"); }

	/**
	 * LinesValue default. Since no node field is read, the overload accepts a LinesValue with any
	 * content, including one whose children are null.
	 */
	public boolean visit(LinesValue n) { unimplementedVisitor("visit(LinesValue)"); return true; }
	public void endVisit(LinesValue n) { unimplementedVisitor("endVisit(LinesValue)"); }

	/**
	 * After MemlimitValue the chain continues with MsgclassValue, SingleLetterOrDigit and other
	 * types whose defaults are declared in the one-line group near the end of the class. Java
	 * resolves overloads whatever their position in the source.
	 */
	public boolean visit(MemlimitValue n) { unimplementedVisitor("visit(MemlimitValue)"); return true; }
	public void endVisit(MemlimitValue n) { unimplementedVisitor("endVisit(MemlimitValue)"); }


	/**
	 * End-side default for BfalnValue. Its visit counterpart is declared near the end of the
	 * class, in the one-line group; both are reached through dispatcher tests on BfalnValue placed
	 * right after DcbSubParm.
	 */
	public void endVisit(BfalnValue n) {
		unimplementedVisitor("endVisit(BfalnValue)");
	}

	/**
	 * From BftekValue through TrtchValue, the defaults are tested in the dispatcher in declaration
	 * order, after DcbSubParm and BfalnValue.
	 */
	public boolean visit(BftekValue n) {
		unimplementedVisitor("visit(BftekValue)");
		// The constant true is what visit(ASTNode) returns for a BftekValue unless a subclass
		// overrides this overload.
		return true;
	}

	public void endVisit(BftekValue n) {
		unimplementedVisitor("endVisit(BftekValue)");
	}

	/**
	 * BufinValue and BufoutValue are separate overloads with separate texts, so a subclass
	 * handling buffer settings needs an override for each type it wants.
	 */
	public boolean visit(BufinValue n) {
		unimplementedVisitor("visit(BufinValue)");
		return true;
	}

	public void endVisit(BufinValue n) {
		unimplementedVisitor("endVisit(BufinValue)");
	}

	/**
	 * Reports "visit(BuflValue)". The name is used exactly as declared, so lookups keyed on it
	 * must match that spelling.
	 */
	public boolean visit(BuflValue n) {
		unimplementedVisitor("visit(BuflValue)");
		return true;
	}

	public void endVisit(BuflValue n) {
		unimplementedVisitor("endVisit(BuflValue)");
	}

	/**
	 * BufmaxValue, BufnoValue, BufoffValue, BufoutValue and BufsizeValue are tested consecutively
	 * in both chains. An object matching several of them gets the earliest.
	 */
	public boolean visit(BufmaxValue n) {
		unimplementedVisitor("visit(BufmaxValue)");
		return true;
	}

	public void endVisit(BufmaxValue n) {
		unimplementedVisitor("endVisit(BufmaxValue)");
	}

	/**
	 * Default for BufnoValue: reports, then returns true. Since there is no state, the call has no
	 * effect other than the unimplementedVisitor call.
	 */
	public boolean visit(BufnoValue n) {
		unimplementedVisitor("visit(BufnoValue)");
		return true;
	}

	public void endVisit(BufnoValue n) {
		unimplementedVisitor("endVisit(BufnoValue)");
	}

	/**
	 * Overriding endVisit(BufoffValue) alone leaves this visit default reporting for every
	 * BufoffValue that reaches it.
	 */
	public boolean visit(BufoffValue n) {
		unimplementedVisitor("visit(BufoffValue)");
		return true;
	}

	public void endVisit(BufoffValue n) {
		unimplementedVisitor("endVisit(BufoffValue)");
	}

	/**
	 * Reports "visit(BufoutValue)". A subclass can find out which defaults actually run on a given
	 * tree by having unimplementedVisitor collect the distinct texts it receives.
	 */
	public boolean visit(BufoutValue n) {
		unimplementedVisitor("visit(BufoutValue)");
		return true;
	}

	public void endVisit(BufoutValue n) {
		unimplementedVisitor("endVisit(BufoutValue)");
	}

	/**
	 * BufsizeValue closes the run of buffer types. CpriValue follows immediately in both the
	 * declarations and the chain.
	 */
	public boolean visit(BufsizeValue n) {
		unimplementedVisitor("visit(BufsizeValue)");
		return true;
	}

	public void endVisit(BufsizeValue n) {
		unimplementedVisitor("endVisit(BufsizeValue)");
	}

	/**
	 * Reports "visit(CpriValue)" and returns true without reading n.
	 */
	public boolean visit(CpriValue n) {
		unimplementedVisitor("visit(CpriValue)");
		return true;
	}

	public void endVisit(CpriValue n) {
		unimplementedVisitor("endVisit(CpriValue)");
	}

	/**
	 * The default for CyloflValue works like all the others: one unimplementedVisitor call and a
	 * constant result. An override decides whether to call super and repeat that report.
	 */
	public boolean visit(CyloflValue n) {
		unimplementedVisitor("visit(CyloflValue)");
		return true;
	}

	public void endVisit(CyloflValue n) {
		unimplementedVisitor("endVisit(CyloflValue)");
	}

	/**
	 * DenValue and DiagnsValue are consecutive in the chain, each with its own report text.
	 */
	public boolean visit(DenValue n) {
		unimplementedVisitor("visit(DenValue)");
		return true;
	}

	public void endVisit(DenValue n) {
		unimplementedVisitor("endVisit(DenValue)");
	}

	/**
	 * Reports "visit(DiagnsValue)". The string and the parameter type are kept in step by hand in
	 * each method.
	 */
	public boolean visit(DiagnsValue n) {
		unimplementedVisitor("visit(DiagnsValue)");
		return true;
	}

	public void endVisit(DiagnsValue n) {
		unimplementedVisitor("endVisit(DiagnsValue)");
	}

	/**
	 * DsorgValue default. If unimplementedVisitor throws, a traversal over a tree containing this
	 * value stops here unless a subclass overrides this overload.
	 */
	public boolean visit(DsorgValue n) {
		unimplementedVisitor("visit(DsorgValue)");
		return true;
	}

	public void endVisit(DsorgValue n) {
		unimplementedVisitor("endVisit(DsorgValue)");
	}

	/**
	 * EroptValue and FuncValue follow in dispatch order. Neither default inspects its argument.
	 */
	public boolean visit(EroptValue n) {
		unimplementedVisitor("visit(EroptValue)");
		return true;
	}

	public void endVisit(EroptValue n) {
		unimplementedVisitor("endVisit(EroptValue)");
	}

	/**
	 * Reports "visit(FuncValue)" and returns true. A caller that reads the result as "continue
	 * into children" will go into this node by default.
	 */
	public boolean visit(FuncValue n) {
		unimplementedVisitor("visit(FuncValue)");
		return true;
	}

	public void endVisit(FuncValue n) {
		unimplementedVisitor("endVisit(FuncValue)");
	}

	/**
	 * GncpValue, IntvlValue, IpltxidValue and LimctValue each have their own defaults, tested in
	 * that order.
	 */
	public boolean visit(GncpValue n) {
		unimplementedVisitor("visit(GncpValue)");
		return true;
	}

	public void endVisit(GncpValue n) {
		unimplementedVisitor("endVisit(GncpValue)");
	}

	/**
	 * Reports "visit(IntvlValue)". The report goes out before the true is returned, so an
	 * unimplementedVisitor that throws prevents the return.
	 */
	public boolean visit(IntvlValue n) {
		unimplementedVisitor("visit(IntvlValue)");
		return true;
	}

	public void endVisit(IntvlValue n) {
		unimplementedVisitor("endVisit(IntvlValue)");
	}

	/**
	 * Default for IpltxidValue. The name is passed as written in the literal, including its exact
	 * letter case.
	 */
	public boolean visit(IpltxidValue n) {
		unimplementedVisitor("visit(IpltxidValue)");
		return true;
	}

	public void endVisit(IpltxidValue n) {
		unimplementedVisitor("endVisit(IpltxidValue)");
	}

	/**
	 * Reports "visit(LimctValue)" and returns true.
	 */
	public boolean visit(LimctValue n) {
		unimplementedVisitor("visit(LimctValue)");
		return true;
	}

	public void endVisit(LimctValue n) {
		unimplementedVisitor("endVisit(LimctValue)");
	}

	/**
	 * ModeValue default. PrmodeValue, PathmodeValue and ModifyValue are unrelated overloads tested
	 * elsewhere in the chain.
	 */
	public boolean visit(ModeValue n) {
		unimplementedVisitor("visit(ModeValue)");
		return true;
	}

	public void endVisit(ModeValue n) {
		unimplementedVisitor("endVisit(ModeValue)");
	}

	/**
	 * NcpValue and GncpValue are different overloads with different texts, although their names
	 * overlap.
	 */
	public boolean visit(NcpValue n) {
		unimplementedVisitor("visit(NcpValue)");
		return true;
	}

	public void endVisit(NcpValue n) {
		unimplementedVisitor("endVisit(NcpValue)");
	}

	/**
	 * Reports "visit(NtmValue)" and returns true.
	 */
	public boolean visit(NtmValue n) {
		unimplementedVisitor("visit(NtmValue)");
		return true;
	}

	public void endVisit(NtmValue n) {
		unimplementedVisitor("endVisit(NtmValue)");
	}

	/**
	 * OptcdValue default. It is reached through the dispatcher only after all earlier tests, from
	 * ASTNodeToken down to NtmValue, have failed.
	 */
	public boolean visit(OptcdValue n) {
		unimplementedVisitor("visit(OptcdValue)");
		return true;
	}

	public void endVisit(OptcdValue n) {
		unimplementedVisitor("endVisit(OptcdValue)");
	}

	/**
	 * PciValue is tested before PciNraxValue. Through the dispatchers, an object that is an
	 * instance of both always ends up in this overload.
	 */
	public boolean visit(PciValue n) {
		unimplementedVisitor("visit(PciValue)");
		return true;
	}

	public void endVisit(PciValue n) {
		unimplementedVisitor("endVisit(PciValue)");
	}

	/**
	 * Default for PciNraxValue. It is reached through visit(ASTNode) only when the earlier
	 * PciValue test is false for the node.
	 */
	public boolean visit(PciNraxValue n) {
		unimplementedVisitor("visit(PciNraxValue)");
		return true;
	}

	public void endVisit(PciNraxValue n) {
		unimplementedVisitor("endVisit(PciNraxValue)");
	}

	/**
	 * PrtspValue, ReserveValue, RkpValue, StackValue, ThreshValue and TrtchValue finish this run
	 * of value types. Each default sends its own text.
	 */
	public boolean visit(PrtspValue n) {
		unimplementedVisitor("visit(PrtspValue)");
		return true;
	}

	public void endVisit(PrtspValue n) {
		unimplementedVisitor("endVisit(PrtspValue)");
	}

	/**
	 * Reports "visit(ReserveValue)" and returns true.
	 */
	public boolean visit(ReserveValue n) {
		unimplementedVisitor("visit(ReserveValue)");
		return true;
	}

	public void endVisit(ReserveValue n) {
		unimplementedVisitor("endVisit(ReserveValue)");
	}

	/**
	 * RkpValue default. Only the report, no processing, since n is not read.
	 */
	public boolean visit(RkpValue n) {
		unimplementedVisitor("visit(RkpValue)");
		return true;
	}

	public void endVisit(RkpValue n) {
		unimplementedVisitor("endVisit(RkpValue)");
	}

	/**
	 * Reports "visit(StackValue)". Overriding this does not affect how the other value types
	 * nearby are reported.
	 */
	public boolean visit(StackValue n) {
		unimplementedVisitor("visit(StackValue)");
		return true;
	}

	public void endVisit(StackValue n) {
		unimplementedVisitor("endVisit(StackValue)");
	}

	/**
	 * ThreshValue and ThreshldValue are separate overloads with different names. The latter is
	 * tested much later, among the output values.
	 */
	public boolean visit(ThreshValue n) {
		unimplementedVisitor("visit(ThreshValue)");
		return true;
	}

	public void endVisit(ThreshValue n) {
		unimplementedVisitor("endVisit(ThreshValue)");
	}

	/**
	 * TrtchValue is the last of the run after BfalnValue. DdnameValue follows it in the chain.
	 */
	public boolean visit(TrtchValue n) {
		unimplementedVisitor("visit(TrtchValue)");
		return true;
	}

	public void endVisit(TrtchValue n) {
		unimplementedVisitor("endVisit(TrtchValue)");
	}

	/**
	 * DdnameValue and DDName are distinct overloads. DDName is tested near the end of the chain,
	 * after DsnSegment.
	 */
	public boolean visit(DdnameValue n) {
		unimplementedVisitor("visit(DdnameValue)");
		return true;
	}

	public void endVisit(DdnameValue n) {
		unimplementedVisitor("endVisit(DdnameValue)");
	}

	/**
	 * DestValue is tested before DestParmValue. Through the dispatchers, an object that is an
	 * instance of both comes here.
	 */
	public boolean visit(DestValue n) {
		unimplementedVisitor("visit(DestValue)");
		return true;
	}

	public void endVisit(DestValue n) {
		unimplementedVisitor("endVisit(DestValue)");
	}

	/**
	 * Default for DestParmValue, reported as "visit(DestParmValue)".
	 */
	public boolean visit(DestParmValue n) {
		unimplementedVisitor("visit(DestParmValue)");
		return true;
	}

	public void endVisit(DestParmValue n) {
		unimplementedVisitor("endVisit(DestParmValue)");
	}

	/**
	 * DispValue, DispStatusValue and DispDispValue are three separate overloads tested in that
	 * order. Overriding the first does not cover the other two.
	 */
	public boolean visit(DispValue n) {
		unimplementedVisitor("visit(DispValue)");
		return true;
	}

	public void endVisit(DispValue n) {
		unimplementedVisitor("endVisit(DispValue)");
	}

	/**
	 * Reports "visit(DispStatusValue)" and returns true.
	 */
	public boolean visit(DispStatusValue n) {
		unimplementedVisitor("visit(DispStatusValue)");
		return true;
	}

	public void endVisit(DispStatusValue n) {
		unimplementedVisitor("endVisit(DispStatusValue)");
	}

	/**
	 * DispDispValue default. One node gives one report here and another on the end side if
	 * endVisit(DispDispValue) is also left alone.
	 */
	public boolean visit(DispDispValue n) {
		unimplementedVisitor("visit(DispDispValue)");
		return true;
	}

	public void endVisit(DispDispValue n) {
		unimplementedVisitor("endVisit(DispDispValue)");
	}

	/**
	 * DlmValue and DsidValue follow the disposition types in the chain.
	 */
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

	/**
	 * DsnameValue is followed by Generationname, TemporaryDatasetname, TemporaryDatasetMembername
	 * and Membername, each with its own defaults, tested in that order.
	 */
	public boolean visit(DsnameValue n) {
		unimplementedVisitor("visit(DsnameValue)");
		return true;
	}

	public void endVisit(DsnameValue n) {
		unimplementedVisitor("endVisit(DsnameValue)");
	}

	/**
	 * Reports "visit(Generationname)" using the lower-case n of the type name as declared.
	 */
	public boolean visit(Generationname n) {
		unimplementedVisitor("visit(Generationname)");
		return true;
	}

	public void endVisit(Generationname n) {
		unimplementedVisitor("endVisit(Generationname)");
	}

	/**
	 * TemporaryDatasetname comes before TemporaryDatasetMembername. Through the dispatchers, an
	 * object passing both tests is handled here.
	 */
	public boolean visit(TemporaryDatasetname n) {
		unimplementedVisitor("visit(TemporaryDatasetname)");
		return true;
	}

	public void endVisit(TemporaryDatasetname n) {
		unimplementedVisitor("endVisit(TemporaryDatasetname)");
	}

	/**
	 * Default for TemporaryDatasetMembername. It is reached through the dispatchers only if the
	 * TemporaryDatasetname test was false for the node.
	 */
	public boolean visit(TemporaryDatasetMembername n) {
		unimplementedVisitor("visit(TemporaryDatasetMembername)");
		return true;
	}

	public void endVisit(TemporaryDatasetMembername n) {
		unimplementedVisitor("endVisit(TemporaryDatasetMembername)");
	}

	/**
	 * Membername and MemberValue are separate overloads. MemberValue is tested later, after
	 * IncludeMemberParm.
	 */
	public boolean visit(Membername n) {
		unimplementedVisitor("visit(Membername)");
		return true;
	}

	public void endVisit(Membername n) {
		unimplementedVisitor("endVisit(Membername)");
	}

	/**
	 * DsntypeValue and PdseVersionValue are consecutive in the chain, each with its own texts.
	 */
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

	/**
	 * EattrValue default: one report and true. ExpdtValue follows.
	 */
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
	 * FcbValueType, Fcbname and FcbValue are three separate overloads. FcbValue is tested far
	 * later, among the output keyword values.
	 */
	public boolean visit(FcbValueType n) {
		unimplementedVisitor("visit(FcbValueType)");
		return true;
	}

	public void endVisit(FcbValueType n) {
		unimplementedVisitor("endVisit(FcbValueType)");
	}

	/**
	 * Reports "visit(Fcbname)". A subclass handling FCB data in one place still has to override
	 * each of these types separately.
	 */
	public boolean visit(Fcbname n) {
		unimplementedVisitor("visit(Fcbname)");
		return true;
	}

	public void endVisit(Fcbname n) {
		unimplementedVisitor("endVisit(Fcbname)");
	}

	/**
	 * FiledataValue default. It comes before FlashValue and Overlayname in dispatch order.
	 */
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

	/**
	 * Overlayname gets the standard default. It is tested right after FlashValue.
	 */
	public boolean visit(Overlayname n) {
		unimplementedVisitor("visit(Overlayname)");
		return true;
	}

	public void endVisit(Overlayname n) {
		unimplementedVisitor("endVisit(Overlayname)");
	}

	/**
	 * FreeValue and HoldValue are consecutive. HoldValue is not the same overload as
	 * HoldUntlValue, which is tested near the top.
	 */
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

	/**
	 * KeylabelValue, KeyencodeValue, KeylenValue and KeyoffValue each need their own override. The
	 * chain tests them in that order.
	 */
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

	/**
	 * Reports "visit(KeylenValue)" and returns true.
	 */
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

	/**
	 * LabelValue is followed by a set of label-related types. The Opt-prefixed variants are
	 * separate overloads from their plain counterparts.
	 */
	public boolean visit(LabelValue n) {
		unimplementedVisitor("visit(LabelValue)");
		return true;
	}

	public void endVisit(LabelValue n) {
		unimplementedVisitor("endVisit(LabelValue)");
	}

	/**
	 * LabelDssnValue and OptLabelDssnValue are different overloads. Overriding one leaves the
	 * other reporting.
	 */
	public boolean visit(LabelDssnValue n) {
		unimplementedVisitor("visit(LabelDssnValue)");
		return true;
	}

	public void endVisit(LabelDssnValue n) {
		unimplementedVisitor("endVisit(LabelDssnValue)");
	}

	/**
	 * Default for OptLabelDssnValue, tested after LabelDssnValue.
	 */
	public boolean visit(OptLabelDssnValue n) {
		unimplementedVisitor("visit(OptLabelDssnValue)");
		return true;
	}

	public void endVisit(OptLabelDssnValue n) {
		unimplementedVisitor("endVisit(OptLabelDssnValue)");
	}

	/**
	 * LabelParmValue and OptLabelParmValue follow the same pairing as the Dssn types above, each
	 * with its own default.
	 */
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

	/**
	 * LabelpwValue and OptLabelpwValue are separate overloads, tested consecutively.
	 */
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

	/**
	 * LabelinoutValue, then LabelKeywordParm, close the label types in the chain.
	 */
	public boolean visit(LabelinoutValue n) {
		unimplementedVisitor("visit(LabelinoutValue)");
		return true;
	}

	public void endVisit(LabelinoutValue n) {
		unimplementedVisitor("endVisit(LabelinoutValue)");
	}

	/**
	 * Reports "visit(LabelKeywordParm)" and returns true without reading n.
	 */
	public boolean visit(LabelKeywordParm n) {
		unimplementedVisitor("visit(LabelKeywordParm)");
		return true;
	}

	public void endVisit(LabelKeywordParm n) {
		unimplementedVisitor("endVisit(LabelKeywordParm)");
	}

	/**
	 * LgstreamValue, LikeValue and LreclValue follow in dispatch order.
	 */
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

	/**
	 * LreclValue default. Like all the others, the only effect is one unimplementedVisitor call.
	 */
	public boolean visit(LreclValue n) {
		unimplementedVisitor("visit(LreclValue)");
		return true;
	}

	public void endVisit(LreclValue n) {
		unimplementedVisitor("endVisit(LreclValue)");
	}

	/**
	 * MaxgensValue and MgmtclasValue are tested one after the other.
	 */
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

	/**
	 * ModifyValue default. It is tested after MgmtclasValue and before OutlimValue.
	 */
	public boolean visit(ModifyValue n) {
		unimplementedVisitor("visit(ModifyValue)");
		return true;
	}

	public void endVisit(ModifyValue n) {
		unimplementedVisitor("endVisit(ModifyValue)");
	}

	/**
	 * OutlimValue and OutputValue are separate overloads. OutputLimitingParameter, tested near the
	 * top, is a third.
	 */
	public boolean visit(OutlimValue n) {
		unimplementedVisitor("visit(OutlimValue)");
		return true;
	}

	public void endVisit(OutlimValue n) {
		unimplementedVisitor("endVisit(OutlimValue)");
	}

	/**
	 * Reports "visit(OutputValue)". OutputJclStatement, OutputKeywordParm and OutputClassValue are
	 * further unrelated overloads.
	 */
	public boolean visit(OutputValue n) {
		unimplementedVisitor("visit(OutputValue)");
		return true;
	}

	public void endVisit(OutputValue n) {
		unimplementedVisitor("endVisit(OutputValue)");
	}

	/**
	 * BackwardReferenceList and BackwardReference are far apart in the chain: the list is tested
	 * here, the single reference much later, after XmitKeywordParm.
	 */
	public boolean visit(BackwardReferenceList n) {
		unimplementedVisitor("visit(BackwardReferenceList)");
		return true;
	}

	public void endVisit(BackwardReferenceList n) {
		unimplementedVisitor("endVisit(BackwardReferenceList)");
	}

	/**
	 * PathValue is tested just before Pathname.
	 */
	public boolean visit(PathValue n) {
		unimplementedVisitor("visit(PathValue)");
		return true;
	}

	public void endVisit(PathValue n) {
		unimplementedVisitor("endVisit(PathValue)");
	}

	/**
	 * Default for Pathname. Its end-side counterpart, endVisit(Pathname), is declared further down
	 * in the one-line group.
	 */
	public boolean visit(Pathname n) {
		unimplementedVisitor("visit(Pathname)");
		return true;
	}



	/**
	 * End-side default for PrmodeValue. The matching visit(PrmodeValue) is the last method of the
	 * class; both are reached through the PrmodeValue tests among the output values.
	 */
	public void endVisit(PrmodeValue n) {
		unimplementedVisitor("endVisit(PrmodeValue)");
	}

	/**
	 * PrtattrsValue, PrterrorValue and PrtoptnsValue follow PrmodeValue in the chain.
	 */
	public boolean visit(PrtattrsValue n) {
		unimplementedVisitor("visit(PrtattrsValue)");
		return true;
	}

	public void endVisit(PrtattrsValue n) {
		unimplementedVisitor("endVisit(PrtattrsValue)");
	}

	public boolean visit(PrterrorValue n) {
		unimplementedVisitor("visit(PrterrorValue)");
		return true;
	}

	public void endVisit(PrterrorValue n) {
		unimplementedVisitor("endVisit(PrterrorValue)");
	}

	/**
	 * Reports "visit(PrtoptnsValue)" and returns true.
	 */
	public boolean visit(PrtoptnsValue n) {
		unimplementedVisitor("visit(PrtoptnsValue)");
		return true;
	}

	public void endVisit(PrtoptnsValue n) {
		unimplementedVisitor("endVisit(PrtoptnsValue)");
	}

	/**
	 * ResfmtValue default, tested just before RetainValue.
	 */
	public boolean visit(ResfmtValue n) {
		unimplementedVisitor("visit(ResfmtValue)");
		return true;
	}

	public void endVisit(ResfmtValue n) {
		unimplementedVisitor("endVisit(ResfmtValue)");
	}

	/**
	 * RetainValue is tested here among the output values, while Retain is tested among the volume
	 * types. A node of type Retain never reaches this overload through the dispatchers unless it
	 * is also a RetainValue.
	 */
	public boolean visit(RetainValue n) {
		unimplementedVisitor("visit(RetainValue)");
		return true;
	}

	public void endVisit(RetainValue n) {
		unimplementedVisitor("endVisit(RetainValue)");
	}

	/**
	 * RetrylValue and RetrytValue are separate overloads with names that differ by one letter, so
	 * lookups on the report text must match exactly.
	 */
	public boolean visit(RetrylValue n) {
		unimplementedVisitor("visit(RetrylValue)");
		return true;
	}

	public void endVisit(RetrylValue n) {
		unimplementedVisitor("endVisit(RetrylValue)");
	}

	public boolean visit(RetrytValue n) {
		unimplementedVisitor("visit(RetrytValue)");
		return true;
	}

	public void endVisit(RetrytValue n) {
		unimplementedVisitor("endVisit(RetrytValue)");
	}

	/**
	 * ThreshldValue default. It differs from ThreshValue, which is tested among the buffer-related
	 * values.
	 */
	public boolean visit(ThreshldValue n) {
		unimplementedVisitor("visit(ThreshldValue)");
		return true;
	}

	public void endVisit(ThreshldValue n) {
		unimplementedVisitor("endVisit(ThreshldValue)");
	}

	/**
	 * UserdataParmValue and UserDataValueList are consecutive in the chain. The two names use
	 * different capitalisation, and the texts keep it as written.
	 */
	public boolean visit(UserdataParmValue n) {
		unimplementedVisitor("visit(UserdataParmValue)");
		return true;
	}

	public void endVisit(UserdataParmValue n) {
		unimplementedVisitor("endVisit(UserdataParmValue)");
	}

	public boolean visit(UserDataValueList n) {
		unimplementedVisitor("visit(UserDataValueList)");
		return true;
	}

	public void endVisit(UserDataValueList n) {
		unimplementedVisitor("endVisit(UserDataValueList)");
	}

	/**
	 * UserpathValue is followed by UserPathList, UserPath, UserPathElementList and
	 * UserPathElement. Each is a separate overload, so a subclass walking a user path overrides
	 * every level it needs.
	 */
	public boolean visit(UserpathValue n) {
		unimplementedVisitor("visit(UserpathValue)");
		return true;
	}

	public void endVisit(UserpathValue n) {
		unimplementedVisitor("endVisit(UserpathValue)");
	}

	public boolean visit(UserPathList n) {
		unimplementedVisitor("visit(UserPathList)");
		return true;
	}

	public void endVisit(UserPathList n) {
		unimplementedVisitor("endVisit(UserPathList)");
	}

	/**
	 * Reports "visit(UserPath)". Each level of this nested structure produces its own report when
	 * left at the default.
	 */
	public boolean visit(UserPath n) {
		unimplementedVisitor("visit(UserPath)");
		return true;
	}

	public void endVisit(UserPath n) {
		unimplementedVisitor("endVisit(UserPath)");
	}

	public boolean visit(UserPathElementList n) {
		unimplementedVisitor("visit(UserPathElementList)");
		return true;
	}

	public void endVisit(UserPathElementList n) {
		unimplementedVisitor("endVisit(UserPathElementList)");
	}

	/**
	 * UserPathElement default. It is tested last of the user path types, so it is reached only
	 * after UserPathElementList has failed.
	 */
	public boolean visit(UserPathElement n) {
		unimplementedVisitor("visit(UserPathElement)");
		return true;
	}

	public void endVisit(UserPathElement n) {
		unimplementedVisitor("endVisit(UserPathElement)");
	}

	/**
	 * XmitJclStatement, XmitKeywordParmsList and XmitKeywordParm are tested in that order, with a
	 * pair of defaults each.
	 */
	public boolean visit(XmitJclStatement n) {
		unimplementedVisitor("visit(XmitJclStatement)");
		return true;
	}

	public void endVisit(XmitJclStatement n) {
		unimplementedVisitor("endVisit(XmitJclStatement)");
	}

	public boolean visit(XmitKeywordParmsList n) {
		unimplementedVisitor("visit(XmitKeywordParmsList)");
		return true;
	}

	public void endVisit(XmitKeywordParmsList n) {
		unimplementedVisitor("endVisit(XmitKeywordParmsList)");
	}

	public boolean visit(XmitKeywordParm n) {
		unimplementedVisitor("visit(XmitKeywordParm)");
		return true;
	}

	public void endVisit(XmitKeywordParm n) {
		unimplementedVisitor("endVisit(XmitKeywordParm)");
	}

	/**
	 * Default for BackwardReference. BackwardReferenceList is tested much earlier, so an object
	 * that is an instance of both goes there.
	 */
	public boolean visit(BackwardReference n) {
		unimplementedVisitor("visit(BackwardReference)");
		return true;
	}

	public void endVisit(BackwardReference n) {
		unimplementedVisitor("endVisit(BackwardReference)");
	}

	/**
	 * DatasetnameOrList is tested before DatasetnameList.
	 */
	public boolean visit(DatasetnameOrList n) {
		unimplementedVisitor("visit(DatasetnameOrList)");
		return true;
	}

	public void endVisit(DatasetnameOrList n) {
		unimplementedVisitor("endVisit(DatasetnameOrList)");
	}

	public boolean visit(DatasetnameList n) {
		unimplementedVisitor("visit(DatasetnameList)");
		return true;
	}

	public void endVisit(DatasetnameList n) {
		unimplementedVisitor("endVisit(DatasetnameList)");
	}

	/**
	 * JclValue default. A node reaches it only if none of the specific value types tested earlier
	 * matched.
	 */
	public boolean visit(JclValue n) {
		unimplementedVisitor("visit(JclValue)");
		return true;
	}

	public void endVisit(JclValue n) {
		unimplementedVisitor("endVisit(JclValue)");
	}

	/**
	 * DsnSegmentList and DsnSegment are reported separately. A list of three segments produces
	 * four visit reports in all if the traversal reaches each segment.
	 */
	public boolean visit(DsnSegmentList n) {
		unimplementedVisitor("visit(DsnSegmentList)");
		return true;
	}

	public void endVisit(DsnSegmentList n) {
		unimplementedVisitor("endVisit(DsnSegmentList)");
	}

	public boolean visit(DsnSegment n) {
		unimplementedVisitor("visit(DsnSegment)");
		return true;
	}

	public void endVisit(DsnSegment n) {
		unimplementedVisitor("endVisit(DsnSegment)");
	}

	/**
	 * Reports "visit(DDName)". DDName and DdnameValue are unrelated overloads.
	 */
	public boolean visit(DDName n) {
		unimplementedVisitor("visit(DDName)");
		return true;
	}

	public void endVisit(DDName n) {
		unimplementedVisitor("endVisit(DDName)");
	}

	/**
	 * StepnameDecl default. RestartStepname0 and RestartStepname1 are separate overloads tested
	 * much later.
	 */
	public boolean visit(StepnameDecl n) {
		unimplementedVisitor("visit(StepnameDecl)");
		return true;
	}

	public void endVisit(StepnameDecl n) {
		unimplementedVisitor("endVisit(StepnameDecl)");
	}

	/**
	 * JclSubParmsValue, JclSubParmList, JclAnyValueList, JclSubParm and JclSubSubParm are tested
	 * in that order. Each needs its own override.
	 */
	public boolean visit(JclSubParmsValue n) {
		unimplementedVisitor("visit(JclSubParmsValue)");
		return true;
	}

	public void endVisit(JclSubParmsValue n) {
		unimplementedVisitor("endVisit(JclSubParmsValue)");
	}

	public boolean visit(JclSubParmList n) {
		unimplementedVisitor("visit(JclSubParmList)");
		return true;
	}

	public void endVisit(JclSubParmList n) {
		unimplementedVisitor("endVisit(JclSubParmList)");
	}

	public boolean visit(JclAnyValueList n) {
		unimplementedVisitor("visit(JclAnyValueList)");
		return true;
	}

	public void endVisit(JclAnyValueList n) {
		unimplementedVisitor("endVisit(JclAnyValueList)");
	}

	/**
	 * Reports "visit(JclSubParm)". JclSubSubParm is a different overload and is not covered by an
	 * override here.
	 */
	public boolean visit(JclSubParm n) {
		unimplementedVisitor("visit(JclSubParm)");
		return true;
	}

	public void endVisit(JclSubParm n) {
		unimplementedVisitor("endVisit(JclSubParm)");
	}

	public boolean visit(JclSubSubParm n) {
		unimplementedVisitor("visit(JclSubSubParm)");
		return true;
	}

	public void endVisit(JclSubSubParm n) {
		unimplementedVisitor("endVisit(JclSubSubParm)");
	}

	/**
	 * JclAnyWordValue is tested before JclWordValue. Through the dispatchers, an object passing
	 * both lands in this overload.
	 */
	public boolean visit(JclAnyWordValue n) {
		unimplementedVisitor("visit(JclAnyWordValue)");
		return true;
	}

	public void endVisit(JclAnyWordValue n) {
		unimplementedVisitor("endVisit(JclAnyWordValue)");
	}

	public boolean visit(JclWordValue n) {
		unimplementedVisitor("visit(JclWordValue)");
		return true;
	}

	public void endVisit(JclWordValue n) {
		unimplementedVisitor("endVisit(JclWordValue)");
	}

	/**
	 * Identifier and IdentifierWithDashes are separate overloads, tested in that order.
	 */
	public boolean visit(Identifier n) {
		unimplementedVisitor("visit(Identifier)");
		return true;
	}

	public void endVisit(Identifier n) {
		unimplementedVisitor("endVisit(Identifier)");
	}

	public boolean visit(IdentifierWithDashes n) {
		unimplementedVisitor("visit(IdentifierWithDashes)");
		return true;
	}

	public void endVisit(IdentifierWithDashes n) {
		unimplementedVisitor("endVisit(IdentifierWithDashes)");
	}

	/**
	 * IntegerLiteral default: reports, then returns true, whatever number the node holds, since n
	 * is not read.
	 */
	public boolean visit(IntegerLiteral n) {
		unimplementedVisitor("visit(IntegerLiteral)");
		return true;
	}

	public void endVisit(IntegerLiteral n) {
		unimplementedVisitor("endVisit(IntegerLiteral)");
	}

	/**
	 * StringLiteral, StringLiteralContinuedList and StringLiteralContinued each have their own
	 * defaults. A continued string can give several reports in total.
	 */
	public boolean visit(StringLiteral n) {
		unimplementedVisitor("visit(StringLiteral)");
		return true;
	}

	public void endVisit(StringLiteral n) {
		unimplementedVisitor("endVisit(StringLiteral)");
	}

	public boolean visit(StringLiteralContinuedList n) {
		unimplementedVisitor("visit(StringLiteralContinuedList)");
		return true;
	}

	public void endVisit(StringLiteralContinuedList n) {
		unimplementedVisitor("endVisit(StringLiteralContinuedList)");
	}

	public boolean visit(StringLiteralContinued n) {
		unimplementedVisitor("visit(StringLiteralContinued)");
		return true;
	}

	public void endVisit(StringLiteralContinued n) {
		unimplementedVisitor("endVisit(StringLiteralContinued)");
	}

	/**
	 * Symbolic is tested before ComboSymbolic.
	 */
	public boolean visit(Symbolic n) {
		unimplementedVisitor("visit(Symbolic)");
		return true;
	}

	public void endVisit(Symbolic n) {
		unimplementedVisitor("endVisit(Symbolic)");
	}

	public boolean visit(ComboSymbolic n) {
		unimplementedVisitor("visit(ComboSymbolic)");
		return true;
	}

	public void endVisit(ComboSymbolic n) {
		unimplementedVisitor("endVisit(ComboSymbolic)");
	}

	/**
	 * JclHardKW and JclSoftKW are separate overloads, tested consecutively.
	 */
	public boolean visit(JclHardKW n) {
		unimplementedVisitor("visit(JclHardKW)");
		return true;
	}

	public void endVisit(JclHardKW n) {
		unimplementedVisitor("endVisit(JclHardKW)");
	}

	public boolean visit(JclSoftKW n) {
		unimplementedVisitor("visit(JclSoftKW)");
		return true;
	}

	public void endVisit(JclSoftKW n) {
		unimplementedVisitor("endVisit(JclSoftKW)");
	}

	/**
	 * Instream_DataSet0 and Instream_DataSet1 are separate overloads and do not share handling
	 * with Instream_Data. Each numbered type needs its own override.
	 */
	public boolean visit(Instream_DataSet0 n) {
		unimplementedVisitor("visit(Instream_DataSet0)");
		return true;
	}

	public void endVisit(Instream_DataSet0 n) {
		unimplementedVisitor("endVisit(Instream_DataSet0)");
	}

	public boolean visit(Instream_DataSet1 n) {
		unimplementedVisitor("visit(Instream_DataSet1)");
		return true;
	}

	public void endVisit(Instream_DataSet1 n) {
		unimplementedVisitor("endVisit(Instream_DataSet1)");
	}

	/**
	 * AccountingParameter0, AccountingParameter1 and AccountingParameter2 are tested consecutively
	 * near the end of the chain. Overriding one leaves the other two at their defaults.
	 */
	public boolean visit(AccountingParameter0 n) {
		unimplementedVisitor("visit(AccountingParameter0)");
		return true;
	}

	public void endVisit(AccountingParameter0 n) {
		unimplementedVisitor("endVisit(AccountingParameter0)");
	}

	public boolean visit(AccountingParameter1 n) {
		unimplementedVisitor("visit(AccountingParameter1)");
		return true;
	}

	public void endVisit(AccountingParameter1 n) {
		unimplementedVisitor("endVisit(AccountingParameter1)");
	}

	public boolean visit(AccountingParameter2 n) {
		unimplementedVisitor("visit(AccountingParameter2)");
		return true;
	}

	public void endVisit(AccountingParameter2 n) {
		unimplementedVisitor("endVisit(AccountingParameter2)");
	}

	/**
	 * CondOperator0 to CondOperator5 are six separate overloads. A subclass that treats all
	 * condition operators alike must override all six, or their reports keep reaching
	 * unimplementedVisitor.
	 */
	public boolean visit(CondOperator0 n) {
		unimplementedVisitor("visit(CondOperator0)");
		return true;
	}

	public void endVisit(CondOperator0 n) {
		unimplementedVisitor("endVisit(CondOperator0)");
	}

	public boolean visit(CondOperator1 n) {
		unimplementedVisitor("visit(CondOperator1)");
		return true;
	}

	public void endVisit(CondOperator1 n) {
		unimplementedVisitor("endVisit(CondOperator1)");
	}

	public boolean visit(CondOperator2 n) {
		unimplementedVisitor("visit(CondOperator2)");
		return true;
	}

	public void endVisit(CondOperator2 n) {
		unimplementedVisitor("endVisit(CondOperator2)");
	}

	public boolean visit(CondOperator3 n) {
		unimplementedVisitor("visit(CondOperator3)");
		return true;
	}

	public void endVisit(CondOperator3 n) {
		unimplementedVisitor("endVisit(CondOperator3)");
	}

	public boolean visit(CondOperator4 n) {
		unimplementedVisitor("visit(CondOperator4)");
		return true;
	}

	public void endVisit(CondOperator4 n) {
		unimplementedVisitor("endVisit(CondOperator4)");
	}

	/**
	 * CondOperator5 is the last of the operator variants in the chain.
	 */
	public boolean visit(CondOperator5 n) {
		unimplementedVisitor("visit(CondOperator5)");
		return true;
	}

	public void endVisit(CondOperator5 n) {
		unimplementedVisitor("endVisit(CondOperator5)");
	}

	/**
	 * RestartStepname0 and RestartStepname1 are separate overloads, tested in that order.
	 */
	public boolean visit(RestartStepname0 n) {
		unimplementedVisitor("visit(RestartStepname0)");
		return true;
	}

	public void endVisit(RestartStepname0 n) {
		unimplementedVisitor("endVisit(RestartStepname0)");
	}

	public boolean visit(RestartStepname1 n) {
		unimplementedVisitor("visit(RestartStepname1)");
		return true;
	}

	public void endVisit(RestartStepname1 n) {
		unimplementedVisitor("endVisit(RestartStepname1)");
	}

	/**
	 * DDorDCBSubParm0 to DDorDCBSubParm3 are four separate overloads, tested consecutively.
	 */
	public boolean visit(DDorDCBSubParm0 n) {
		unimplementedVisitor("visit(DDorDCBSubParm0)");
		return true;
	}

	public void endVisit(DDorDCBSubParm0 n) {
		unimplementedVisitor("endVisit(DDorDCBSubParm0)");
	}

	public boolean visit(DDorDCBSubParm1 n) {
		unimplementedVisitor("visit(DDorDCBSubParm1)");
		return true;
	}

	public void endVisit(DDorDCBSubParm1 n) {
		unimplementedVisitor("endVisit(DDorDCBSubParm1)");
	}

	public boolean visit(DDorDCBSubParm2 n) {
		unimplementedVisitor("visit(DDorDCBSubParm2)");
		return true;
	}

	public void endVisit(DDorDCBSubParm2 n) {
		unimplementedVisitor("endVisit(DDorDCBSubParm2)");
	}

	public boolean visit(DDorDCBSubParm3 n) {
		unimplementedVisitor("visit(DDorDCBSubParm3)");
		return true;
	}

	public void endVisit(DDorDCBSubParm3 n) {
		unimplementedVisitor("endVisit(DDorDCBSubParm3)");
	}

	/**
	 * DDorOutputKeywordParm0 to DDorOutputKeywordParm5 are six separate overloads, each reporting
	 * its own numbered text.
	 */
	public boolean visit(DDorOutputKeywordParm0 n) {
		unimplementedVisitor("visit(DDorOutputKeywordParm0)");
		return true;
	}

	public void endVisit(DDorOutputKeywordParm0 n) {
		unimplementedVisitor("endVisit(DDorOutputKeywordParm0)");
	}

	public boolean visit(DDorOutputKeywordParm1 n) {
		unimplementedVisitor("visit(DDorOutputKeywordParm1)");
		return true;
	}

	public void endVisit(DDorOutputKeywordParm1 n) {
		unimplementedVisitor("endVisit(DDorOutputKeywordParm1)");
	}

	public boolean visit(DDorOutputKeywordParm2 n) {
		unimplementedVisitor("visit(DDorOutputKeywordParm2)");
		return true;
	}

	public void endVisit(DDorOutputKeywordParm2 n) {
		unimplementedVisitor("endVisit(DDorOutputKeywordParm2)");
	}

	public boolean visit(DDorOutputKeywordParm3 n) {
		unimplementedVisitor("visit(DDorOutputKeywordParm3)");
		return true;
	}

	public void endVisit(DDorOutputKeywordParm3 n) {
		unimplementedVisitor("endVisit(DDorOutputKeywordParm3)");
	}

	public boolean visit(DDorOutputKeywordParm4 n) {
		unimplementedVisitor("visit(DDorOutputKeywordParm4)");
		return true;
	}

	public void endVisit(DDorOutputKeywordParm4 n) {
		unimplementedVisitor("endVisit(DDorOutputKeywordParm4)");
	}

	public boolean visit(DDorOutputKeywordParm5 n) {
		unimplementedVisitor("visit(DDorOutputKeywordParm5)");
		return true;
	}

	public void endVisit(DDorOutputKeywordParm5 n) {
		unimplementedVisitor("endVisit(DDorOutputKeywordParm5)");
	}

	/**
	 * SetParameterValue0, SetParameterValue1 and SetParameterValue2 follow in the chain, each with
	 * its own pair of defaults.
	 */
	public boolean visit(SetParameterValue0 n) {
		unimplementedVisitor("visit(SetParameterValue0)");
		return true;
	}

	public void endVisit(SetParameterValue0 n) {
		unimplementedVisitor("endVisit(SetParameterValue0)");
	}

	public boolean visit(SetParameterValue1 n) {
		unimplementedVisitor("visit(SetParameterValue1)");
		return true;
	}

	public void endVisit(SetParameterValue1 n) {
		unimplementedVisitor("endVisit(SetParameterValue1)");
	}

	public boolean visit(SetParameterValue2 n) {
		unimplementedVisitor("visit(SetParameterValue2)");
		return true;
	}

	public void endVisit(SetParameterValue2 n) {
		unimplementedVisitor("endVisit(SetParameterValue2)");
	}

	/**
	 * ExportedSymbols0 and ExportedSymbols1 are separate overloads from ExportedSymbolList.
	 */
	public boolean visit(ExportedSymbols0 n) {
		unimplementedVisitor("visit(ExportedSymbols0)");
		return true;
	}

	public void endVisit(ExportedSymbols0 n) {
		unimplementedVisitor("endVisit(ExportedSymbols0)");
	}

	public boolean visit(ExportedSymbols1 n) {
		unimplementedVisitor("visit(ExportedSymbols1)");
		return true;
	}

	public void endVisit(ExportedSymbols1 n) {
		unimplementedVisitor("endVisit(ExportedSymbols1)");
	}

	/**
	 * RelationCondition0 and RelationCondition1 are the last two types tested by both dispatchers.
	 * Anything that fails these tests ends in the exception.
	 */
	public boolean visit(RelationCondition0 n) {
		unimplementedVisitor("visit(RelationCondition0)");
		return true;
	}

	public void endVisit(RelationCondition0 n) {
		unimplementedVisitor("endVisit(RelationCondition0)");
	}

	/**
	 * RelationCondition1 is the final typed default in this group.
	 */
	public boolean visit(RelationCondition1 n) {
		unimplementedVisitor("visit(RelationCondition1)");
		return true;
	}

	public void endVisit(RelationCondition1 n) {
		unimplementedVisitor("endVisit(RelationCondition1)");
	}




	/**
	 * Generic entry point. It maps a node held as ASTNode to the typed overload for its runtime
	 * class, so a traversal that only knows nodes as ASTNode still reaches a subclass's overrides.
	 */
	@Override
	public boolean visit(ASTNode n) {
		// The tests run from top to bottom, and the first instanceof that holds returns at once.
		// When a node's class is an instance of several listed types, the order decides the
		// target, and moving a test changes which overload such nodes reach.
		if(n instanceof ASTNodeToken) {
			// The cast picks the ASTNodeToken overload at compile time. Without it, the call would
			// bind to visit(ASTNode) again and recurse until StackOverflowError. Dynamic dispatch
			// still runs a subclass override of the selected overload.
			return visit((ASTNodeToken)n);
		}
		// Each branch returns whatever the typed overload returns. With no override that is true,
		// and with an override it is whatever the override answers.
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
		// JobStatement is tested here, and the run of job keyword value types follows it.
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
		// The MsgclassValue overload is declared in the one-line group near the end of the class.
		// Overload resolution does not depend on where a method sits in the source.
		if(n instanceof MsgclassValue) {
			return visit((MsgclassValue)n);
		}
		// SingleLetterOrDigit is tested before SingleLetter, so through this chain an object
		// passing both is handled as SingleLetterOrDigit.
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
		// ExecStatement begins the exec-statement types. Their defaults are declared in the
		// one-line group near the end of the class.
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
		// DDStatement is tested here. Its keyword parameter and value types follow, down to
		// DcbSubParm.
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
		// Routes BfalnValue to its visit overload, which is declared in the one-line group near
		// the end of the class.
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
		// Routes Pathname to the visit default declared in the earlier block, while the path types
		// after it route to overloads in the one-line group.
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
		// NullStatement and DelimiterStatement begin the statement-level types that follow the
		// volume types.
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
		// Comment is tested as a node type here like any other. A comment node with no override
		// reports "visit(Comment)".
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
		// Value is tested between OffsetParmValue and OutbinValue. Like every test here it returns
		// at once, so an object reaching this point that is a Value never gets to the tests below.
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
		// Routes PrmodeValue to the last method of the class.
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
		// The numbered variant types start here and are tested in numeric order within each
		// family.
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
		// CondOperator0 to CondOperator5 are tested in sequence, so an object passing several of
		// these tests gets the lowest number.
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
			// RelationCondition1 is the final type tested before the exception.
			return visit((RelationCondition1)n);
		}
		// Reached only when every test failed. Class.toString puts "class " before the fully
		// qualified name, so a node of a class C in this package gives "visit(class
		// com.ibm.systemz.jcl.editor.core.ast.C)". A null n also gets here, because instanceof is
		// false for null, and n.getClass() then throws NullPointerException instead.
		throw new UnsupportedOperationException("visit("+n.getClass().toString()+")");
	}


	/**
	 * Mirrors visit(ASTNode) with an if/else-if chain instead of early returns. At most one typed
	 * endVisit runs per call, and because both chains test the same types in the same order, a
	 * node reaches the end overload for the same type it reached on the visit side.
	 */
	public void endVisit(ASTNode n) {
		// ASTNodeToken is tested first here as well, so token nodes never reach the later branches
		// of this chain.
		if (n instanceof ASTNodeToken) {
			// The cast picks the ASTNodeToken end overload at compile time. Without it, the call
			// would bind back to endVisit(ASTNode) and recurse.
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
			// Routes to the end default for MsgclassValue, which is declared in the one-line group
			// near the end of the class.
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
			// Routes BfalnValue to the end default that opens the multi-line block, while its
			// visit counterpart sits in the one-line group.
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
			// Routes Pathname to its end default in the one-line group, while visit(Pathname) sits
			// in the earlier block.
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
			// Value is tested between OffsetParmValue and OutbinValue here too, matching the visit
			// chain.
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
			// Routes PrmodeValue to its end default, which is declared before the other
			// output-value defaults in the earlier block.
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
			endVisit((RelationCondition0) n);
		} else if (n instanceof RelationCondition1) {
			// The last typed branch. Anything not matched by now goes to the else branch and the
			// exception.
			endVisit((RelationCondition1) n);
		} else {
			// Runs for a node of an unlisted class, and for a null node, where n.getClass() throws
			// NullPointerException before the message is built.
			throw new UnsupportedOperationException("visit(" + n.getClass().toString()
					+ ")");
		}
	}

	//
	// Pairs that Visitor declares and the pieces above did not hold.
	//
	public boolean visit(MsgclassValue n) { unimplementedVisitor("visit(MsgclassValue)"); return true; }
	/**
	 * End-side default for MsgclassValue, paired with the one-line visit above. The dispatchers
	 * reach this group exactly as they reach the earlier block.
	 */
	public void endVisit(MsgclassValue n) { unimplementedVisitor("endVisit(MsgclassValue)"); }

	public boolean visit(SingleLetterOrDigit n) { unimplementedVisitor("visit(SingleLetterOrDigit)"); return true; }
	/**
	 * SingleLetterOrDigit end default. Its report text differs from the SingleLetter one below, so
	 * unimplementedVisitor can tell the two apart.
	 */
	public void endVisit(SingleLetterOrDigit n) { unimplementedVisitor("endVisit(SingleLetterOrDigit)"); }

	public boolean visit(SingleLetter n) { unimplementedVisitor("visit(SingleLetter)"); return true; }
	/**
	 * SingleLetter end default. Through the dispatchers it is reached only for objects that are
	 * not also SingleLetterOrDigit instances.
	 */
	public void endVisit(SingleLetter n) { unimplementedVisitor("endVisit(SingleLetter)"); }

	public boolean visit(MsglevelValue n) { unimplementedVisitor("visit(MsglevelValue)"); return true; }
	/**
	 * MsglevelValue, MsglevelStatements and MsglevelMessages are three separate pairs of defaults,
	 * tested in that order.
	 */
	public void endVisit(MsglevelValue n) { unimplementedVisitor("endVisit(MsglevelValue)"); }

	public boolean visit(MsglevelStatements n) { unimplementedVisitor("visit(MsglevelStatements)"); return true; }
	public void endVisit(MsglevelStatements n) { unimplementedVisitor("endVisit(MsglevelStatements)"); }

	public boolean visit(MsglevelMessages n) { unimplementedVisitor("visit(MsglevelMessages)"); return true; }
	public void endVisit(MsglevelMessages n) { unimplementedVisitor("endVisit(MsglevelMessages)"); }

	public boolean visit(NotifyValue n) { unimplementedVisitor("visit(NotifyValue)"); return true; }
	/**
	 * NotifyValue and NotifyOutputValue are separate overloads. The latter is tested among the
	 * output keyword values.
	 */
	public void endVisit(NotifyValue n) { unimplementedVisitor("endVisit(NotifyValue)"); }

	public boolean visit(PagesValue n) { unimplementedVisitor("visit(PagesValue)"); return true; }
	public void endVisit(PagesValue n) { unimplementedVisitor("endVisit(PagesValue)"); }

	public boolean visit(PasswordValue n) { unimplementedVisitor("visit(PasswordValue)"); return true; }
	public void endVisit(PasswordValue n) { unimplementedVisitor("endVisit(PasswordValue)"); }

	public boolean visit(PerformValue n) { unimplementedVisitor("visit(PerformValue)"); return true; }
	public void endVisit(PerformValue n) { unimplementedVisitor("endVisit(PerformValue)"); }

	public boolean visit(PrtyValue n) { unimplementedVisitor("visit(PrtyValue)"); return true; }
	public void endVisit(PrtyValue n) { unimplementedVisitor("endVisit(PrtyValue)"); }

	public boolean visit(RdValue n) { unimplementedVisitor("visit(RdValue)"); return true; }
	public void endVisit(RdValue n) { unimplementedVisitor("endVisit(RdValue)"); }

	public boolean visit(RegionValue n) { unimplementedVisitor("visit(RegionValue)"); return true; }
	public void endVisit(RegionValue n) { unimplementedVisitor("endVisit(RegionValue)"); }

	public boolean visit(RegionXValue n) { unimplementedVisitor("visit(RegionXValue)"); return true; }
	public void endVisit(RegionXValue n) { unimplementedVisitor("endVisit(RegionXValue)"); }

	public boolean visit(TvsmsgValue n) { unimplementedVisitor("visit(TvsmsgValue)"); return true; }
	public void endVisit(TvsmsgValue n) { unimplementedVisitor("endVisit(TvsmsgValue)"); }

	public boolean visit(RestartValue n) { unimplementedVisitor("visit(RestartValue)"); return true; }
	public void endVisit(RestartValue n) { unimplementedVisitor("endVisit(RestartValue)"); }

	public boolean visit(SeclabelValue n) { unimplementedVisitor("visit(SeclabelValue)"); return true; }
	public void endVisit(SeclabelValue n) { unimplementedVisitor("endVisit(SeclabelValue)"); }

	public boolean visit(TimeValue n) { unimplementedVisitor("visit(TimeValue)"); return true; }
	/**
	 * TimeValue end default: one report, nothing returned.
	 */
	public void endVisit(TimeValue n) { unimplementedVisitor("endVisit(TimeValue)"); }

	public boolean visit(TyprunValue n) { unimplementedVisitor("visit(TyprunValue)"); return true; }
	public void endVisit(TyprunValue n) { unimplementedVisitor("endVisit(TyprunValue)"); }

	public boolean visit(UJobCorrValue n) { unimplementedVisitor("visit(UJobCorrValue)"); return true; }
	public void endVisit(UJobCorrValue n) { unimplementedVisitor("endVisit(UJobCorrValue)"); }

	public boolean visit(UserParmValue n) { unimplementedVisitor("visit(UserParmValue)"); return true; }
	public void endVisit(UserParmValue n) { unimplementedVisitor("endVisit(UserParmValue)"); }

	public boolean visit(ExecStatement n) { unimplementedVisitor("visit(ExecStatement)"); return true; }
	/**
	 * End default for ExecStatement. A subclass tracking when an exec statement finishes overrides
	 * this, not the visit above it.
	 */
	public void endVisit(ExecStatement n) { unimplementedVisitor("endVisit(ExecStatement)"); }

	public boolean visit(ProgramSpecifier n) { unimplementedVisitor("visit(ProgramSpecifier)"); return true; }
	public void endVisit(ProgramSpecifier n) { unimplementedVisitor("endVisit(ProgramSpecifier)"); }

	public boolean visit(ProcSpecifier n) { unimplementedVisitor("visit(ProcSpecifier)"); return true; }
	public void endVisit(ProcSpecifier n) { unimplementedVisitor("endVisit(ProcSpecifier)"); }

	public boolean visit(ProgramName n) { unimplementedVisitor("visit(ProgramName)"); return true; }
	public void endVisit(ProgramName n) { unimplementedVisitor("endVisit(ProgramName)"); }

	public boolean visit(OptionalExecProgramKeywordParms n) { unimplementedVisitor("visit(OptionalExecProgramKeywordParms)"); return true; }
	public void endVisit(OptionalExecProgramKeywordParms n) { unimplementedVisitor("endVisit(OptionalExecProgramKeywordParms)"); }

	public boolean visit(OptionalExecProcKeywordParms n) { unimplementedVisitor("visit(OptionalExecProcKeywordParms)"); return true; }
	public void endVisit(OptionalExecProcKeywordParms n) { unimplementedVisitor("endVisit(OptionalExecProcKeywordParms)"); }

	public boolean visit(ExecProgramKeywordParmsList n) { unimplementedVisitor("visit(ExecProgramKeywordParmsList)"); return true; }
	public void endVisit(ExecProgramKeywordParmsList n) { unimplementedVisitor("endVisit(ExecProgramKeywordParmsList)"); }

	public boolean visit(ExecProcKeywordParmsList n) { unimplementedVisitor("visit(ExecProcKeywordParmsList)"); return true; }
	public void endVisit(ExecProcKeywordParmsList n) { unimplementedVisitor("endVisit(ExecProcKeywordParmsList)"); }

	public boolean visit(ExecProcKeywordParms n) { unimplementedVisitor("visit(ExecProcKeywordParms)"); return true; }
	public void endVisit(ExecProcKeywordParms n) { unimplementedVisitor("endVisit(ExecProcKeywordParms)"); }

	public boolean visit(SymbolicParameterDeclaration n) { unimplementedVisitor("visit(SymbolicParameterDeclaration)"); return true; }
	public void endVisit(SymbolicParameterDeclaration n) { unimplementedVisitor("endVisit(SymbolicParameterDeclaration)"); }

	public boolean visit(SymbolicParameterValue n) { unimplementedVisitor("visit(SymbolicParameterValue)"); return true; }
	public void endVisit(SymbolicParameterValue n) { unimplementedVisitor("endVisit(SymbolicParameterValue)"); }

	public boolean visit(SymbolicParameterValueStringNoComma n) { unimplementedVisitor("visit(SymbolicParameterValueStringNoComma)"); return true; }
	public void endVisit(SymbolicParameterValueStringNoComma n) { unimplementedVisitor("endVisit(SymbolicParameterValueStringNoComma)"); }

	public boolean visit(SymbolicParameterValueString n) { unimplementedVisitor("visit(SymbolicParameterValueString)"); return true; }
	public void endVisit(SymbolicParameterValueString n) { unimplementedVisitor("endVisit(SymbolicParameterValueString)"); }

	public boolean visit(SymbolicParameterValueStringList n) { unimplementedVisitor("visit(SymbolicParameterValueStringList)"); return true; }
	public void endVisit(SymbolicParameterValueStringList n) { unimplementedVisitor("endVisit(SymbolicParameterValueStringList)"); }

	public boolean visit(ExecKeywordParms n) { unimplementedVisitor("visit(ExecKeywordParms)"); return true; }
	public void endVisit(ExecKeywordParms n) { unimplementedVisitor("endVisit(ExecKeywordParms)"); }

	public boolean visit(OptionalProcStepModifier n) { unimplementedVisitor("visit(OptionalProcStepModifier)"); return true; }
	public void endVisit(OptionalProcStepModifier n) { unimplementedVisitor("endVisit(OptionalProcStepModifier)"); }

	public boolean visit(AcctValue n) { unimplementedVisitor("visit(AcctValue)"); return true; }
	public void endVisit(AcctValue n) { unimplementedVisitor("endVisit(AcctValue)"); }

	public boolean visit(ExecCondValue n) { unimplementedVisitor("visit(ExecCondValue)"); return true; }
	public void endVisit(ExecCondValue n) { unimplementedVisitor("endVisit(ExecCondValue)"); }

	public boolean visit(ExecCondOverride n) { unimplementedVisitor("visit(ExecCondOverride)"); return true; }
	public void endVisit(ExecCondOverride n) { unimplementedVisitor("endVisit(ExecCondOverride)"); }

	public boolean visit(ExecCondCodeSpecList n) { unimplementedVisitor("visit(ExecCondCodeSpecList)"); return true; }
	public void endVisit(ExecCondCodeSpecList n) { unimplementedVisitor("endVisit(ExecCondCodeSpecList)"); }

	public boolean visit(ExecCondCodeSpec n) { unimplementedVisitor("visit(ExecCondCodeSpec)"); return true; }
	public void endVisit(ExecCondCodeSpec n) { unimplementedVisitor("endVisit(ExecCondCodeSpec)"); }

	public boolean visit(OptionalQualifiedStepNameModifier n) { unimplementedVisitor("visit(OptionalQualifiedStepNameModifier)"); return true; }
	public void endVisit(OptionalQualifiedStepNameModifier n) { unimplementedVisitor("endVisit(OptionalQualifiedStepNameModifier)"); }

	public boolean visit(DynamnbrValue n) { unimplementedVisitor("visit(DynamnbrValue)"); return true; }
	public void endVisit(DynamnbrValue n) { unimplementedVisitor("endVisit(DynamnbrValue)"); }

	public boolean visit(ExecParmValue n) { unimplementedVisitor("visit(ExecParmValue)"); return true; }
	public void endVisit(ExecParmValue n) { unimplementedVisitor("endVisit(ExecParmValue)"); }

	public boolean visit(SubParameterList n) { unimplementedVisitor("visit(SubParameterList)"); return true; }
	public void endVisit(SubParameterList n) { unimplementedVisitor("endVisit(SubParameterList)"); }

	public boolean visit(SubParameter n) { unimplementedVisitor("visit(SubParameter)"); return true; }
	public void endVisit(SubParameter n) { unimplementedVisitor("endVisit(SubParameter)"); }

	public boolean visit(ExecParmDDValue n) { unimplementedVisitor("visit(ExecParmDDValue)"); return true; }
	public void endVisit(ExecParmDDValue n) { unimplementedVisitor("endVisit(ExecParmDDValue)"); }

	public boolean visit(RlstmoutValue n) { unimplementedVisitor("visit(RlstmoutValue)"); return true; }
	public void endVisit(RlstmoutValue n) { unimplementedVisitor("endVisit(RlstmoutValue)"); }

	public boolean visit(DDStatement n) { unimplementedVisitor("visit(DDStatement)"); return true; }
	/**
	 * DDStatement end default. Overriding visit(DDStatement) alone leaves this report in place for
	 * each DD statement whose end call is made.
	 */
	public void endVisit(DDStatement n) { unimplementedVisitor("endVisit(DDStatement)"); }

	public boolean visit(PositionalDDParm n) { unimplementedVisitor("visit(PositionalDDParm)"); return true; }
	public void endVisit(PositionalDDParm n) { unimplementedVisitor("endVisit(PositionalDDParm)"); }

	public boolean visit(DDKeywordParmsList n) { unimplementedVisitor("visit(DDKeywordParmsList)"); return true; }
	public void endVisit(DDKeywordParmsList n) { unimplementedVisitor("endVisit(DDKeywordParmsList)"); }

	public boolean visit(DDKeywordParm n) { unimplementedVisitor("visit(DDKeywordParm)"); return true; }
	public void endVisit(DDKeywordParm n) { unimplementedVisitor("endVisit(DDKeywordParm)"); }

	public boolean visit(AccodeValue n) { unimplementedVisitor("visit(AccodeValue)"); return true; }
	public void endVisit(AccodeValue n) { unimplementedVisitor("endVisit(AccodeValue)"); }

	public boolean visit(AmpValue n) { unimplementedVisitor("visit(AmpValue)"); return true; }
	public void endVisit(AmpValue n) { unimplementedVisitor("endVisit(AmpValue)"); }

	public boolean visit(AmpSubParmStringList n) { unimplementedVisitor("visit(AmpSubParmStringList)"); return true; }
	public void endVisit(AmpSubParmStringList n) { unimplementedVisitor("endVisit(AmpSubParmStringList)"); }

	public boolean visit(AmpSimpleSubParm n) { unimplementedVisitor("visit(AmpSimpleSubParm)"); return true; }
	public void endVisit(AmpSimpleSubParm n) { unimplementedVisitor("endVisit(AmpSimpleSubParm)"); }

	public boolean visit(AvgrecValue n) { unimplementedVisitor("visit(AvgrecValue)"); return true; }
	public void endVisit(AvgrecValue n) { unimplementedVisitor("endVisit(AvgrecValue)"); }

	public boolean visit(BlksizeValue n) { unimplementedVisitor("visit(BlksizeValue)"); return true; }
	public void endVisit(BlksizeValue n) { unimplementedVisitor("endVisit(BlksizeValue)"); }

	public boolean visit(BlkszlimValue n) { unimplementedVisitor("visit(BlkszlimValue)"); return true; }
	public void endVisit(BlkszlimValue n) { unimplementedVisitor("endVisit(BlkszlimValue)"); }

	public boolean visit(BurstValue n) { unimplementedVisitor("visit(BurstValue)"); return true; }
	public void endVisit(BurstValue n) { unimplementedVisitor("endVisit(BurstValue)"); }

	public boolean visit(YesNoValue n) { unimplementedVisitor("visit(YesNoValue)"); return true; }
	public void endVisit(YesNoValue n) { unimplementedVisitor("endVisit(YesNoValue)"); }

	public boolean visit(CharsValue n) { unimplementedVisitor("visit(CharsValue)"); return true; }
	public void endVisit(CharsValue n) { unimplementedVisitor("endVisit(CharsValue)"); }

	public boolean visit(FontNameList n) { unimplementedVisitor("visit(FontNameList)"); return true; }
	public void endVisit(FontNameList n) { unimplementedVisitor("endVisit(FontNameList)"); }

	public boolean visit(FontName n) { unimplementedVisitor("visit(FontName)"); return true; }
	public void endVisit(FontName n) { unimplementedVisitor("endVisit(FontName)"); }

	public boolean visit(ChkptValue n) { unimplementedVisitor("visit(ChkptValue)"); return true; }
	public void endVisit(ChkptValue n) { unimplementedVisitor("endVisit(ChkptValue)"); }

	public boolean visit(CntlValue n) { unimplementedVisitor("visit(CntlValue)"); return true; }
	public void endVisit(CntlValue n) { unimplementedVisitor("endVisit(CntlValue)"); }

	public boolean visit(CopiesValue n) { unimplementedVisitor("visit(CopiesValue)"); return true; }
	public void endVisit(CopiesValue n) { unimplementedVisitor("endVisit(CopiesValue)"); }

	public boolean visit(CopiesGroupValueList n) { unimplementedVisitor("visit(CopiesGroupValueList)"); return true; }
	public void endVisit(CopiesGroupValueList n) { unimplementedVisitor("endVisit(CopiesGroupValueList)"); }

	public boolean visit(DataclasValue n) { unimplementedVisitor("visit(DataclasValue)"); return true; }
	public void endVisit(DataclasValue n) { unimplementedVisitor("endVisit(DataclasValue)"); }

	public boolean visit(DcbValue n) { unimplementedVisitor("visit(DcbValue)"); return true; }
	/**
	 * DcbValue end default. Its sub-parameter types follow and are tested in the same sequence in
	 * both chains.
	 */
	public void endVisit(DcbValue n) { unimplementedVisitor("endVisit(DcbValue)"); }

	public boolean visit(DcbSubParmsList n) { unimplementedVisitor("visit(DcbSubParmsList)"); return true; }
	public void endVisit(DcbSubParmsList n) { unimplementedVisitor("endVisit(DcbSubParmsList)"); }

	public boolean visit(DcbSubParm n) { unimplementedVisitor("visit(DcbSubParm)"); return true; }
	public void endVisit(DcbSubParm n) { unimplementedVisitor("endVisit(DcbSubParm)"); }

	/**
	 * Visit default for BfalnValue, paired with endVisit(BfalnValue) at the start of the
	 * multi-line block.
	 */
	public boolean visit(BfalnValue n) { unimplementedVisitor("visit(BfalnValue)"); return true; }

	/**
	 * End default for Pathname, paired with visit(Pathname) in the earlier block.
	 */
	public void endVisit(Pathname n) { unimplementedVisitor("endVisit(Pathname)"); }

	public boolean visit(PathPartList n) { unimplementedVisitor("visit(PathPartList)"); return true; }
	/**
	 * PathPartList end default. Each PathPart in it has its own end report below if left
	 * unoverridden.
	 */
	public void endVisit(PathPartList n) { unimplementedVisitor("endVisit(PathPartList)"); }

	public boolean visit(PathPart n) { unimplementedVisitor("visit(PathPart)"); return true; }
	public void endVisit(PathPart n) { unimplementedVisitor("endVisit(PathPart)"); }

	public boolean visit(PathdispValue n) { unimplementedVisitor("visit(PathdispValue)"); return true; }
	public void endVisit(PathdispValue n) { unimplementedVisitor("endVisit(PathdispValue)"); }

	public boolean visit(Disposition n) { unimplementedVisitor("visit(Disposition)"); return true; }
	/**
	 * Disposition end default. Disposition is tested right after PathdispValue in both chains.
	 */
	public void endVisit(Disposition n) { unimplementedVisitor("endVisit(Disposition)"); }

	public boolean visit(PathmodeValue n) { unimplementedVisitor("visit(PathmodeValue)"); return true; }
	public void endVisit(PathmodeValue n) { unimplementedVisitor("endVisit(PathmodeValue)"); }

	public boolean visit(FileAccessAttributeList n) { unimplementedVisitor("visit(FileAccessAttributeList)"); return true; }
	public void endVisit(FileAccessAttributeList n) { unimplementedVisitor("endVisit(FileAccessAttributeList)"); }

	public boolean visit(FileAccessAttribute n) { unimplementedVisitor("visit(FileAccessAttribute)"); return true; }
	public void endVisit(FileAccessAttribute n) { unimplementedVisitor("endVisit(FileAccessAttribute)"); }

	public boolean visit(PathoptsValue n) { unimplementedVisitor("visit(PathoptsValue)"); return true; }
	public void endVisit(PathoptsValue n) { unimplementedVisitor("endVisit(PathoptsValue)"); }

	public boolean visit(FileOptionList n) { unimplementedVisitor("visit(FileOptionList)"); return true; }
	public void endVisit(FileOptionList n) { unimplementedVisitor("endVisit(FileOptionList)"); }

	public boolean visit(FileOption n) { unimplementedVisitor("visit(FileOption)"); return true; }
	public void endVisit(FileOption n) { unimplementedVisitor("endVisit(FileOption)"); }

	public boolean visit(ProtectValue n) { unimplementedVisitor("visit(ProtectValue)"); return true; }
	public void endVisit(ProtectValue n) { unimplementedVisitor("endVisit(ProtectValue)"); }

	public boolean visit(QnameValue n) { unimplementedVisitor("visit(QnameValue)"); return true; }
	public void endVisit(QnameValue n) { unimplementedVisitor("endVisit(QnameValue)"); }

	public boolean visit(Procname n) { unimplementedVisitor("visit(Procname)"); return true; }
	/**
	 * Procname end default, tested before Jobname. Through the dispatchers, an object passing both
	 * tests goes here.
	 */
	public void endVisit(Procname n) { unimplementedVisitor("endVisit(Procname)"); }

	public boolean visit(Jobname n) { unimplementedVisitor("visit(Jobname)"); return true; }
	/**
	 * Jobname end default. Nothing is read from n, so the report is the same for any job name.
	 */
	public void endVisit(Jobname n) { unimplementedVisitor("endVisit(Jobname)"); }

	public boolean visit(RecfmValue n) { unimplementedVisitor("visit(RecfmValue)"); return true; }
	public void endVisit(RecfmValue n) { unimplementedVisitor("endVisit(RecfmValue)"); }

	public boolean visit(RecorgValue n) { unimplementedVisitor("visit(RecorgValue)"); return true; }
	public void endVisit(RecorgValue n) { unimplementedVisitor("endVisit(RecorgValue)"); }

	public boolean visit(RefddValue n) { unimplementedVisitor("visit(RefddValue)"); return true; }
	public void endVisit(RefddValue n) { unimplementedVisitor("endVisit(RefddValue)"); }

	public boolean visit(RetpdValue n) { unimplementedVisitor("visit(RetpdValue)"); return true; }
	public void endVisit(RetpdValue n) { unimplementedVisitor("endVisit(RetpdValue)"); }

	public boolean visit(RlsValue n) { unimplementedVisitor("visit(RlsValue)"); return true; }
	public void endVisit(RlsValue n) { unimplementedVisitor("endVisit(RlsValue)"); }

	public boolean visit(SecmodelValue n) { unimplementedVisitor("visit(SecmodelValue)"); return true; }
	public void endVisit(SecmodelValue n) { unimplementedVisitor("endVisit(SecmodelValue)"); }

	public boolean visit(GenericPartitionedDatasetname n) { unimplementedVisitor("visit(GenericPartitionedDatasetname)"); return true; }
	public void endVisit(GenericPartitionedDatasetname n) { unimplementedVisitor("endVisit(GenericPartitionedDatasetname)"); }

	public boolean visit(GenericPdsSegmentList n) { unimplementedVisitor("visit(GenericPdsSegmentList)"); return true; }
	public void endVisit(GenericPdsSegmentList n) { unimplementedVisitor("endVisit(GenericPdsSegmentList)"); }

	public boolean visit(GenericPdsSegment n) { unimplementedVisitor("visit(GenericPdsSegment)"); return true; }
	public void endVisit(GenericPdsSegment n) { unimplementedVisitor("endVisit(GenericPdsSegment)"); }

	public boolean visit(SegmentValue n) { unimplementedVisitor("visit(SegmentValue)"); return true; }
	public void endVisit(SegmentValue n) { unimplementedVisitor("endVisit(SegmentValue)"); }

	public boolean visit(SpaceValue n) { unimplementedVisitor("visit(SpaceValue)"); return true; }
	/**
	 * SpaceValue end default. The space sub-types that follow each have their own pair of
	 * defaults.
	 */
	public void endVisit(SpaceValue n) { unimplementedVisitor("endVisit(SpaceValue)"); }

	public boolean visit(SpaceAllocated n) { unimplementedVisitor("visit(SpaceAllocated)"); return true; }
	public void endVisit(SpaceAllocated n) { unimplementedVisitor("endVisit(SpaceAllocated)"); }

	public boolean visit(SpaceQuantity n) { unimplementedVisitor("visit(SpaceQuantity)"); return true; }
	public void endVisit(SpaceQuantity n) { unimplementedVisitor("endVisit(SpaceQuantity)"); }

	public boolean visit(SpaceValueOptions n) { unimplementedVisitor("visit(SpaceValueOptions)"); return true; }
	public void endVisit(SpaceValueOptions n) { unimplementedVisitor("endVisit(SpaceValueOptions)"); }

	public boolean visit(SpaceContigOption n) { unimplementedVisitor("visit(SpaceContigOption)"); return true; }
	public void endVisit(SpaceContigOption n) { unimplementedVisitor("endVisit(SpaceContigOption)"); }

	public boolean visit(SpinValue n) { unimplementedVisitor("visit(SpinValue)"); return true; }
	public void endVisit(SpinValue n) { unimplementedVisitor("endVisit(SpinValue)"); }

	public boolean visit(StorclasValue n) { unimplementedVisitor("visit(StorclasValue)"); return true; }
	public void endVisit(StorclasValue n) { unimplementedVisitor("endVisit(StorclasValue)"); }

	public boolean visit(SubsysValue n) { unimplementedVisitor("visit(SubsysValue)"); return true; }
	public void endVisit(SubsysValue n) { unimplementedVisitor("endVisit(SubsysValue)"); }

	public boolean visit(SubsysSubparmList n) { unimplementedVisitor("visit(SubsysSubparmList)"); return true; }
	public void endVisit(SubsysSubparmList n) { unimplementedVisitor("endVisit(SubsysSubparmList)"); }

	public boolean visit(Subsystemname n) { unimplementedVisitor("visit(Subsystemname)"); return true; }
	public void endVisit(Subsystemname n) { unimplementedVisitor("endVisit(Subsystemname)"); }

	public boolean visit(SubsysSubparm n) { unimplementedVisitor("visit(SubsysSubparm)"); return true; }
	public void endVisit(SubsysSubparm n) { unimplementedVisitor("endVisit(SubsysSubparm)"); }

	public boolean visit(SymbolsValue n) { unimplementedVisitor("visit(SymbolsValue)"); return true; }
	public void endVisit(SymbolsValue n) { unimplementedVisitor("endVisit(SymbolsValue)"); }

	public boolean visit(SysoutValue n) { unimplementedVisitor("visit(SysoutValue)"); return true; }
	public void endVisit(SysoutValue n) { unimplementedVisitor("endVisit(SysoutValue)"); }

	public boolean visit(SysoutClass n) { unimplementedVisitor("visit(SysoutClass)"); return true; }
	public void endVisit(SysoutClass n) { unimplementedVisitor("endVisit(SysoutClass)"); }

	public boolean visit(TermValue n) { unimplementedVisitor("visit(TermValue)"); return true; }
	public void endVisit(TermValue n) { unimplementedVisitor("endVisit(TermValue)"); }

	public boolean visit(UcsValue n) { unimplementedVisitor("visit(UcsValue)"); return true; }
	public void endVisit(UcsValue n) { unimplementedVisitor("endVisit(UcsValue)"); }

	public boolean visit(UnitValue n) { unimplementedVisitor("visit(UnitValue)"); return true; }
	public void endVisit(UnitValue n) { unimplementedVisitor("endVisit(UnitValue)"); }

	public boolean visit(UnitDevice n) { unimplementedVisitor("visit(UnitDevice)"); return true; }
	public void endVisit(UnitDevice n) { unimplementedVisitor("endVisit(UnitDevice)"); }

	public boolean visit(UnitCountParm n) { unimplementedVisitor("visit(UnitCountParm)"); return true; }
	public void endVisit(UnitCountParm n) { unimplementedVisitor("endVisit(UnitCountParm)"); }

	public boolean visit(VolumeValue n) { unimplementedVisitor("visit(VolumeValue)"); return true; }
	public void endVisit(VolumeValue n) { unimplementedVisitor("endVisit(VolumeValue)"); }

	public boolean visit(Private n) { unimplementedVisitor("visit(Private)"); return true; }
	/**
	 * Private end default. The type name is used as it stands in the report text.
	 */
	public void endVisit(Private n) { unimplementedVisitor("endVisit(Private)"); }

	public boolean visit(Retain n) { unimplementedVisitor("visit(Retain)"); return true; }
	/**
	 * Retain end default. This overload is separate from RetainValue's.
	 */
	public void endVisit(Retain n) { unimplementedVisitor("endVisit(Retain)"); }

	public boolean visit(VolumeRetain n) { unimplementedVisitor("visit(VolumeRetain)"); return true; }
	public void endVisit(VolumeRetain n) { unimplementedVisitor("endVisit(VolumeRetain)"); }

	public boolean visit(VolumeSeqNum n) { unimplementedVisitor("visit(VolumeSeqNum)"); return true; }
	public void endVisit(VolumeSeqNum n) { unimplementedVisitor("endVisit(VolumeSeqNum)"); }

	public boolean visit(VolumeCount n) { unimplementedVisitor("visit(VolumeCount)"); return true; }
	public void endVisit(VolumeCount n) { unimplementedVisitor("endVisit(VolumeCount)"); }

	public boolean visit(VolumeSeqNumValue n) { unimplementedVisitor("visit(VolumeSeqNumValue)"); return true; }
	public void endVisit(VolumeSeqNumValue n) { unimplementedVisitor("endVisit(VolumeSeqNumValue)"); }

	public boolean visit(VolumeCountValue n) { unimplementedVisitor("visit(VolumeCountValue)"); return true; }
	public void endVisit(VolumeCountValue n) { unimplementedVisitor("endVisit(VolumeCountValue)"); }

	public boolean visit(VolumeKeywordParm n) { unimplementedVisitor("visit(VolumeKeywordParm)"); return true; }
	public void endVisit(VolumeKeywordParm n) { unimplementedVisitor("endVisit(VolumeKeywordParm)"); }

	public boolean visit(VolumeRefParmValue n) { unimplementedVisitor("visit(VolumeRefParmValue)"); return true; }
	public void endVisit(VolumeRefParmValue n) { unimplementedVisitor("endVisit(VolumeRefParmValue)"); }

	public boolean visit(VolumeSerParmValue n) { unimplementedVisitor("visit(VolumeSerParmValue)"); return true; }
	public void endVisit(VolumeSerParmValue n) { unimplementedVisitor("endVisit(VolumeSerParmValue)"); }

	public boolean visit(VolumeSerialNumberList n) { unimplementedVisitor("visit(VolumeSerialNumberList)"); return true; }
	public void endVisit(VolumeSerialNumberList n) { unimplementedVisitor("endVisit(VolumeSerialNumberList)"); }

	public boolean visit(VolumeSerialNumber n) { unimplementedVisitor("visit(VolumeSerialNumber)"); return true; }
	public void endVisit(VolumeSerialNumber n) { unimplementedVisitor("endVisit(VolumeSerialNumber)"); }

	public boolean visit(NullStatement n) { unimplementedVisitor("visit(NullStatement)"); return true; }
	/**
	 * NullStatement end default: one report per null statement node whose end call is made.
	 */
	public void endVisit(NullStatement n) { unimplementedVisitor("endVisit(NullStatement)"); }

	public boolean visit(DelimiterStatement n) { unimplementedVisitor("visit(DelimiterStatement)"); return true; }
	/**
	 * DelimiterStatement end default. The class holds no state, so each call is independent.
	 */
	public void endVisit(DelimiterStatement n) { unimplementedVisitor("endVisit(DelimiterStatement)"); }

	public boolean visit(ProcStatement n) { unimplementedVisitor("visit(ProcStatement)"); return true; }
	/**
	 * ProcStatement end default. PendStatement has its own pair below.
	 */
	public void endVisit(ProcStatement n) { unimplementedVisitor("endVisit(ProcStatement)"); }

	public boolean visit(ProcParmsList n) { unimplementedVisitor("visit(ProcParmsList)"); return true; }
	public void endVisit(ProcParmsList n) { unimplementedVisitor("endVisit(ProcParmsList)"); }

	public boolean visit(ProcParms n) { unimplementedVisitor("visit(ProcParms)"); return true; }
	public void endVisit(ProcParms n) { unimplementedVisitor("endVisit(ProcParms)"); }

	public boolean visit(ProcParmName n) { unimplementedVisitor("visit(ProcParmName)"); return true; }
	public void endVisit(ProcParmName n) { unimplementedVisitor("endVisit(ProcParmName)"); }

	public boolean visit(ProcParmValue n) { unimplementedVisitor("visit(ProcParmValue)"); return true; }
	public void endVisit(ProcParmValue n) { unimplementedVisitor("endVisit(ProcParmValue)"); }

	public boolean visit(ProcParmValueList n) { unimplementedVisitor("visit(ProcParmValueList)"); return true; }
	public void endVisit(ProcParmValueList n) { unimplementedVisitor("endVisit(ProcParmValueList)"); }

	public boolean visit(PendStatement n) { unimplementedVisitor("visit(PendStatement)"); return true; }
	/**
	 * PendStatement end default. Pairing it with visit(ProcStatement) to track nesting means
	 * overriding both, since these defaults only report.
	 */
	public void endVisit(PendStatement n) { unimplementedVisitor("endVisit(PendStatement)"); }

	public boolean visit(SetStatement n) { unimplementedVisitor("visit(SetStatement)"); return true; }
	public void endVisit(SetStatement n) { unimplementedVisitor("endVisit(SetStatement)"); }

	public boolean visit(SetName n) { unimplementedVisitor("visit(SetName)"); return true; }
	public void endVisit(SetName n) { unimplementedVisitor("endVisit(SetName)"); }

	public boolean visit(SetStatementParmsList n) { unimplementedVisitor("visit(SetStatementParmsList)"); return true; }
	public void endVisit(SetStatementParmsList n) { unimplementedVisitor("endVisit(SetStatementParmsList)"); }

	public boolean visit(ExportStatement n) { unimplementedVisitor("visit(ExportStatement)"); return true; }
	public void endVisit(ExportStatement n) { unimplementedVisitor("endVisit(ExportStatement)"); }

	public boolean visit(ExportName n) { unimplementedVisitor("visit(ExportName)"); return true; }
	public void endVisit(ExportName n) { unimplementedVisitor("endVisit(ExportName)"); }

	public boolean visit(ExportParms n) { unimplementedVisitor("visit(ExportParms)"); return true; }
	public void endVisit(ExportParms n) { unimplementedVisitor("endVisit(ExportParms)"); }

	public boolean visit(ExportedSymbolList n) { unimplementedVisitor("visit(ExportedSymbolList)"); return true; }
	public void endVisit(ExportedSymbolList n) { unimplementedVisitor("endVisit(ExportedSymbolList)"); }

	public boolean visit(JcllibStatement n) { unimplementedVisitor("visit(JcllibStatement)"); return true; }
	public void endVisit(JcllibStatement n) { unimplementedVisitor("endVisit(JcllibStatement)"); }

	public boolean visit(JcllibKeywordParm n) { unimplementedVisitor("visit(JcllibKeywordParm)"); return true; }
	public void endVisit(JcllibKeywordParm n) { unimplementedVisitor("endVisit(JcllibKeywordParm)"); }

	public boolean visit(CntlStatementBlock n) { unimplementedVisitor("visit(CntlStatementBlock)"); return true; }
	public void endVisit(CntlStatementBlock n) { unimplementedVisitor("endVisit(CntlStatementBlock)"); }

	public boolean visit(CntlStatement n) { unimplementedVisitor("visit(CntlStatement)"); return true; }
	public void endVisit(CntlStatement n) { unimplementedVisitor("endVisit(CntlStatement)"); }

	public boolean visit(OptionalAsterisk n) { unimplementedVisitor("visit(OptionalAsterisk)"); return true; }
	public void endVisit(OptionalAsterisk n) { unimplementedVisitor("endVisit(OptionalAsterisk)"); }

	public boolean visit(ProgramControlStatementList n) { unimplementedVisitor("visit(ProgramControlStatementList)"); return true; }
	public void endVisit(ProgramControlStatementList n) { unimplementedVisitor("endVisit(ProgramControlStatementList)"); }

	public boolean visit(ProgramControlStatement n) { unimplementedVisitor("visit(ProgramControlStatement)"); return true; }
	public void endVisit(ProgramControlStatement n) { unimplementedVisitor("endVisit(ProgramControlStatement)"); }

	public boolean visit(ControlKeywordParmList n) { unimplementedVisitor("visit(ControlKeywordParmList)"); return true; }
	public void endVisit(ControlKeywordParmList n) { unimplementedVisitor("endVisit(ControlKeywordParmList)"); }

	public boolean visit(ControlKeywordParm n) { unimplementedVisitor("visit(ControlKeywordParm)"); return true; }
	public void endVisit(ControlKeywordParm n) { unimplementedVisitor("endVisit(ControlKeywordParm)"); }

	public boolean visit(ControlParmKeyword n) { unimplementedVisitor("visit(ControlParmKeyword)"); return true; }
	public void endVisit(ControlParmKeyword n) { unimplementedVisitor("endVisit(ControlParmKeyword)"); }

	public boolean visit(EndcntlStatement n) { unimplementedVisitor("visit(EndcntlStatement)"); return true; }
	public void endVisit(EndcntlStatement n) { unimplementedVisitor("endVisit(EndcntlStatement)"); }

	public boolean visit(IfStatementBlock n) { unimplementedVisitor("visit(IfStatementBlock)"); return true; }
	/**
	 * IfStatementBlock end default. IfStatement, ElseStatement and EndifStatement each have their
	 * own pairs.
	 */
	public void endVisit(IfStatementBlock n) { unimplementedVisitor("endVisit(IfStatementBlock)"); }

	public boolean visit(IfStatement n) { unimplementedVisitor("visit(IfStatement)"); return true; }
	public void endVisit(IfStatement n) { unimplementedVisitor("endVisit(IfStatement)"); }

	public boolean visit(ElseStatement n) { unimplementedVisitor("visit(ElseStatement)"); return true; }
	public void endVisit(ElseStatement n) { unimplementedVisitor("endVisit(ElseStatement)"); }

	public boolean visit(EndifStatement n) { unimplementedVisitor("visit(EndifStatement)"); return true; }
	public void endVisit(EndifStatement n) { unimplementedVisitor("endVisit(EndifStatement)"); }

	public boolean visit(Condition n) { unimplementedVisitor("visit(Condition)"); return true; }
	/**
	 * Condition end default. CombinedConditions, SimpleCondition and the others are tested after
	 * Condition, so through the dispatchers an object that is also a Condition comes here.
	 */
	public void endVisit(Condition n) { unimplementedVisitor("endVisit(Condition)"); }

	public boolean visit(CombinedConditions n) { unimplementedVisitor("visit(CombinedConditions)"); return true; }
	public void endVisit(CombinedConditions n) { unimplementedVisitor("endVisit(CombinedConditions)"); }

	public boolean visit(AndOr n) { unimplementedVisitor("visit(AndOr)"); return true; }
	public void endVisit(AndOr n) { unimplementedVisitor("endVisit(AndOr)"); }

	public boolean visit(SimpleCondition n) { unimplementedVisitor("visit(SimpleCondition)"); return true; }
	public void endVisit(SimpleCondition n) { unimplementedVisitor("endVisit(SimpleCondition)"); }

	public boolean visit(NegatedSimpleCondition n) { unimplementedVisitor("visit(NegatedSimpleCondition)"); return true; }
	public void endVisit(NegatedSimpleCondition n) { unimplementedVisitor("endVisit(NegatedSimpleCondition)"); }

	public boolean visit(RCConditionName n) { unimplementedVisitor("visit(RCConditionName)"); return true; }
	public void endVisit(RCConditionName n) { unimplementedVisitor("endVisit(RCConditionName)"); }

	public boolean visit(RelationalOperator n) { unimplementedVisitor("visit(RelationalOperator)"); return true; }
	public void endVisit(RelationalOperator n) { unimplementedVisitor("endVisit(RelationalOperator)"); }

	public boolean visit(ConditionNameValueCondition n) { unimplementedVisitor("visit(ConditionNameValueCondition)"); return true; }
	public void endVisit(ConditionNameValueCondition n) { unimplementedVisitor("endVisit(ConditionNameValueCondition)"); }

	public boolean visit(ConditionNameCondition n) { unimplementedVisitor("visit(ConditionNameCondition)"); return true; }
	public void endVisit(ConditionNameCondition n) { unimplementedVisitor("endVisit(ConditionNameCondition)"); }

	public boolean visit(AbendConditionCodeValue n) { unimplementedVisitor("visit(AbendConditionCodeValue)"); return true; }
	public void endVisit(AbendConditionCodeValue n) { unimplementedVisitor("endVisit(AbendConditionCodeValue)"); }

	public boolean visit(TrueFalse n) { unimplementedVisitor("visit(TrueFalse)"); return true; }
	public void endVisit(TrueFalse n) { unimplementedVisitor("endVisit(TrueFalse)"); }

	public boolean visit(OptionalStepQualifier n) { unimplementedVisitor("visit(OptionalStepQualifier)"); return true; }
	public void endVisit(OptionalStepQualifier n) { unimplementedVisitor("endVisit(OptionalStepQualifier)"); }

	public boolean visit(NotSign n) { unimplementedVisitor("visit(NotSign)"); return true; }
	/**
	 * NotSign end default. It closes the condition-related types in both chains.
	 */
	public void endVisit(NotSign n) { unimplementedVisitor("endVisit(NotSign)"); }

	public boolean visit(CommandStatement n) { unimplementedVisitor("visit(CommandStatement)"); return true; }
	public void endVisit(CommandStatement n) { unimplementedVisitor("endVisit(CommandStatement)"); }

	public boolean visit(IncludeStatement n) { unimplementedVisitor("visit(IncludeStatement)"); return true; }
	public void endVisit(IncludeStatement n) { unimplementedVisitor("endVisit(IncludeStatement)"); }

	public boolean visit(IncludeMemberParm n) { unimplementedVisitor("visit(IncludeMemberParm)"); return true; }
	public void endVisit(IncludeMemberParm n) { unimplementedVisitor("endVisit(IncludeMemberParm)"); }

	public boolean visit(MemberValue n) { unimplementedVisitor("visit(MemberValue)"); return true; }
	public void endVisit(MemberValue n) { unimplementedVisitor("endVisit(MemberValue)"); }

	public boolean visit(Comment n) { unimplementedVisitor("visit(Comment)"); return true; }
	/**
	 * Comment end default: a comment node with no override sends "endVisit(Comment)".
	 */
	public void endVisit(Comment n) { unimplementedVisitor("endVisit(Comment)"); }

	public boolean visit(OutputJclStatement n) { unimplementedVisitor("visit(OutputJclStatement)"); return true; }
	public void endVisit(OutputJclStatement n) { unimplementedVisitor("endVisit(OutputJclStatement)"); }

	public boolean visit(OutputKeywordParmsList n) { unimplementedVisitor("visit(OutputKeywordParmsList)"); return true; }
	public void endVisit(OutputKeywordParmsList n) { unimplementedVisitor("endVisit(OutputKeywordParmsList)"); }

	public boolean visit(OutputKeywordParm n) { unimplementedVisitor("visit(OutputKeywordParm)"); return true; }
	public void endVisit(OutputKeywordParm n) { unimplementedVisitor("endVisit(OutputKeywordParm)"); }

	public boolean visit(AddressValue n) { unimplementedVisitor("visit(AddressValue)"); return true; }
	public void endVisit(AddressValue n) { unimplementedVisitor("endVisit(AddressValue)"); }

	public boolean visit(DeliveryAddressList n) { unimplementedVisitor("visit(DeliveryAddressList)"); return true; }
	public void endVisit(DeliveryAddressList n) { unimplementedVisitor("endVisit(DeliveryAddressList)"); }

	public boolean visit(DeliveryAddress n) { unimplementedVisitor("visit(DeliveryAddress)"); return true; }
	public void endVisit(DeliveryAddress n) { unimplementedVisitor("endVisit(DeliveryAddress)"); }

	public boolean visit(AfpparmsValue n) { unimplementedVisitor("visit(AfpparmsValue)"); return true; }
	public void endVisit(AfpparmsValue n) { unimplementedVisitor("endVisit(AfpparmsValue)"); }

	public boolean visit(AfpstatsValue n) { unimplementedVisitor("visit(AfpstatsValue)"); return true; }
	public void endVisit(AfpstatsValue n) { unimplementedVisitor("endVisit(AfpstatsValue)"); }

	public boolean visit(BuildingValue n) { unimplementedVisitor("visit(BuildingValue)"); return true; }
	public void endVisit(BuildingValue n) { unimplementedVisitor("endVisit(BuildingValue)"); }

	public boolean visit(CkptlineValue n) { unimplementedVisitor("visit(CkptlineValue)"); return true; }
	public void endVisit(CkptlineValue n) { unimplementedVisitor("endVisit(CkptlineValue)"); }

	public boolean visit(CkptpageValue n) { unimplementedVisitor("visit(CkptpageValue)"); return true; }
	public void endVisit(CkptpageValue n) { unimplementedVisitor("endVisit(CkptpageValue)"); }

	public boolean visit(CkptsecValue n) { unimplementedVisitor("visit(CkptsecValue)"); return true; }
	public void endVisit(CkptsecValue n) { unimplementedVisitor("endVisit(CkptsecValue)"); }

	public boolean visit(OutputClassValue n) { unimplementedVisitor("visit(OutputClassValue)"); return true; }
	public void endVisit(OutputClassValue n) { unimplementedVisitor("endVisit(OutputClassValue)"); }

	public boolean visit(ColormapValue n) { unimplementedVisitor("visit(ColormapValue)"); return true; }
	public void endVisit(ColormapValue n) { unimplementedVisitor("endVisit(ColormapValue)"); }

	public boolean visit(CompactValue n) { unimplementedVisitor("visit(CompactValue)"); return true; }
	public void endVisit(CompactValue n) { unimplementedVisitor("endVisit(CompactValue)"); }

	public boolean visit(ComsetupValue n) { unimplementedVisitor("visit(ComsetupValue)"); return true; }
	public void endVisit(ComsetupValue n) { unimplementedVisitor("endVisit(ComsetupValue)"); }

	public boolean visit(ControlValue n) { unimplementedVisitor("visit(ControlValue)"); return true; }
	public void endVisit(ControlValue n) { unimplementedVisitor("endVisit(ControlValue)"); }

	public boolean visit(CopycntValue n) { unimplementedVisitor("visit(CopycntValue)"); return true; }
	public void endVisit(CopycntValue n) { unimplementedVisitor("endVisit(CopycntValue)"); }

	public boolean visit(DatackValue n) { unimplementedVisitor("visit(DatackValue)"); return true; }
	public void endVisit(DatackValue n) { unimplementedVisitor("endVisit(DatackValue)"); }

	public boolean visit(DefaultValue n) { unimplementedVisitor("visit(DefaultValue)"); return true; }
	public void endVisit(DefaultValue n) { unimplementedVisitor("endVisit(DefaultValue)"); }

	public boolean visit(DeptValue n) { unimplementedVisitor("visit(DeptValue)"); return true; }
	public void endVisit(DeptValue n) { unimplementedVisitor("endVisit(DeptValue)"); }

	public boolean visit(DpagelblValue n) { unimplementedVisitor("visit(DpagelblValue)"); return true; }
	public void endVisit(DpagelblValue n) { unimplementedVisitor("endVisit(DpagelblValue)"); }

	public boolean visit(DuplexValue n) { unimplementedVisitor("visit(DuplexValue)"); return true; }
	public void endVisit(DuplexValue n) { unimplementedVisitor("endVisit(DuplexValue)"); }

	public boolean visit(FcbValue n) { unimplementedVisitor("visit(FcbValue)"); return true; }
	public void endVisit(FcbValue n) { unimplementedVisitor("endVisit(FcbValue)"); }

	public boolean visit(FormdefValue n) { unimplementedVisitor("visit(FormdefValue)"); return true; }
	public void endVisit(FormdefValue n) { unimplementedVisitor("endVisit(FormdefValue)"); }

	public boolean visit(FormlenValue n) { unimplementedVisitor("visit(FormlenValue)"); return true; }
	public void endVisit(FormlenValue n) { unimplementedVisitor("endVisit(FormlenValue)"); }

	public boolean visit(InOrCm n) { unimplementedVisitor("visit(InOrCm)"); return true; }
	public void endVisit(InOrCm n) { unimplementedVisitor("endVisit(InOrCm)"); }

	public boolean visit(FormsValue n) { unimplementedVisitor("visit(FormsValue)"); return true; }
	public void endVisit(FormsValue n) { unimplementedVisitor("endVisit(FormsValue)"); }

	public boolean visit(FssdataValue n) { unimplementedVisitor("visit(FssdataValue)"); return true; }
	public void endVisit(FssdataValue n) { unimplementedVisitor("endVisit(FssdataValue)"); }

	public boolean visit(GroupidValue n) { unimplementedVisitor("visit(GroupidValue)"); return true; }
	public void endVisit(GroupidValue n) { unimplementedVisitor("endVisit(GroupidValue)"); }

	public boolean visit(IndexValue n) { unimplementedVisitor("visit(IndexValue)"); return true; }
	public void endVisit(IndexValue n) { unimplementedVisitor("endVisit(IndexValue)"); }

	public boolean visit(IntrayValue n) { unimplementedVisitor("visit(IntrayValue)"); return true; }
	public void endVisit(IntrayValue n) { unimplementedVisitor("endVisit(IntrayValue)"); }

	public boolean visit(JesdsValue n) { unimplementedVisitor("visit(JesdsValue)"); return true; }
	public void endVisit(JesdsValue n) { unimplementedVisitor("endVisit(JesdsValue)"); }

	public boolean visit(LindexValue n) { unimplementedVisitor("visit(LindexValue)"); return true; }
	public void endVisit(LindexValue n) { unimplementedVisitor("endVisit(LindexValue)"); }

	public boolean visit(LinectValue n) { unimplementedVisitor("visit(LinectValue)"); return true; }
	public void endVisit(LinectValue n) { unimplementedVisitor("endVisit(LinectValue)"); }

	public boolean visit(MailAddressValue n) { unimplementedVisitor("visit(MailAddressValue)"); return true; }
	public void endVisit(MailAddressValue n) { unimplementedVisitor("endVisit(MailAddressValue)"); }

	public boolean visit(MailAddressListList n) { unimplementedVisitor("visit(MailAddressListList)"); return true; }
	public void endVisit(MailAddressListList n) { unimplementedVisitor("endVisit(MailAddressListList)"); }

	public boolean visit(MailAddress n) { unimplementedVisitor("visit(MailAddress)"); return true; }
	public void endVisit(MailAddress n) { unimplementedVisitor("endVisit(MailAddress)"); }

	public boolean visit(NotifyOutputValue n) { unimplementedVisitor("visit(NotifyOutputValue)"); return true; }
	public void endVisit(NotifyOutputValue n) { unimplementedVisitor("endVisit(NotifyOutputValue)"); }

	public boolean visit(NotifyValueList n) { unimplementedVisitor("visit(NotifyValueList)"); return true; }
	public void endVisit(NotifyValueList n) { unimplementedVisitor("endVisit(NotifyValueList)"); }

	public boolean visit(OffsetParmValue n) { unimplementedVisitor("visit(OffsetParmValue)"); return true; }
	public void endVisit(OffsetParmValue n) { unimplementedVisitor("endVisit(OffsetParmValue)"); }

	public boolean visit(Value n) { unimplementedVisitor("visit(Value)"); return true; }
	/**
	 * Value end default. Value sits among the output keyword types in both chains.
	 */
	public void endVisit(Value n) { unimplementedVisitor("endVisit(Value)"); }

	public boolean visit(OutbinValue n) { unimplementedVisitor("visit(OutbinValue)"); return true; }
	public void endVisit(OutbinValue n) { unimplementedVisitor("endVisit(OutbinValue)"); }

	public boolean visit(OutdispValue n) { unimplementedVisitor("visit(OutdispValue)"); return true; }
	public void endVisit(OutdispValue n) { unimplementedVisitor("endVisit(OutdispValue)"); }

	public boolean visit(OnOffValue n) { unimplementedVisitor("visit(OnOffValue)"); return true; }
	public void endVisit(OnOffValue n) { unimplementedVisitor("endVisit(OnOffValue)"); }

	public boolean visit(PimsgValue n) { unimplementedVisitor("visit(PimsgValue)"); return true; }
	public void endVisit(PimsgValue n) { unimplementedVisitor("endVisit(PimsgValue)"); }

	public boolean visit(PimsgMsgCount n) { unimplementedVisitor("visit(PimsgMsgCount)"); return true; }
	public void endVisit(PimsgMsgCount n) { unimplementedVisitor("endVisit(PimsgMsgCount)"); }

	public boolean visit(PortnoValue n) { unimplementedVisitor("visit(PortnoValue)"); return true; }
	/**
	 * PortnoValue end default. PrmodeValue follows it in dispatch order.
	 */
	public void endVisit(PortnoValue n) { unimplementedVisitor("endVisit(PortnoValue)"); }

	/**
	 * Visit default for PrmodeValue, paired with endVisit(PrmodeValue) declared much earlier. It
	 * reports and returns true like every other visit default.
	 */
	public boolean visit(PrmodeValue n) { unimplementedVisitor("visit(PrmodeValue)"); return true; }

}
