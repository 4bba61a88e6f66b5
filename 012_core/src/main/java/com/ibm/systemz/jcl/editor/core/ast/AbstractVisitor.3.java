package com.ibm.systemz.jcl.editor.core.ast;

public abstract class AbstractVisitor implements Visitor {

	/**
	 * Same fallback for the end of a PrmodeValue node. The literal names the hook by hand, so
	 * renaming a node class does not update it and the reported name goes stale.
	 */
	public void endVisit(PrmodeValue n) {
		unimplementedVisitor("endVisit(PrmodeValue)");
	}

	/**
	 * Reports the hook, then returns true. That result is the same for every node type in this
	 * class; an override that wants a different result must supply it itself.
	 */
	public boolean visit(PrtattrsValue n) {
		unimplementedVisitor("visit(PrtattrsValue)");
		// The true result is fixed, so the outcome of visit does not depend on what
		// unimplementedVisitor does, as long as that call returns normally.
		return true;
	}

	/**
	 * Overriding visit for a type does not override its endVisit. The other half of the pair still
	 * reaches unimplementedVisitor unless it is overridden too.
	 */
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

	public boolean visit(PrtoptnsValue n) {
		unimplementedVisitor("visit(PrtoptnsValue)");
		return true;
	}

	public void endVisit(PrtoptnsValue n) {
		unimplementedVisitor("endVisit(PrtoptnsValue)");
	}

	public boolean visit(ResfmtValue n) {
		unimplementedVisitor("visit(ResfmtValue)");
		return true;
	}

	public void endVisit(ResfmtValue n) {
		unimplementedVisitor("endVisit(ResfmtValue)");
	}

	public boolean visit(RetainValue n) {
		unimplementedVisitor("visit(RetainValue)");
		return true;
	}

	public void endVisit(RetainValue n) {
		unimplementedVisitor("endVisit(RetainValue)");
	}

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

	public boolean visit(ThreshldValue n) {
		unimplementedVisitor("visit(ThreshldValue)");
		return true;
	}

	public void endVisit(ThreshldValue n) {
		unimplementedVisitor("endVisit(ThreshldValue)");
	}

	public boolean visit(UserdataParmValue n) {
		unimplementedVisitor("visit(UserdataParmValue)");
		return true;
	}

	public void endVisit(UserdataParmValue n) {
		unimplementedVisitor("endVisit(UserdataParmValue)");
	}

	/**
	 * UserDataValueList and UserdataParmValue differ in letter case and are separate types. An
	 * override written for one does not catch the other.
	 */
	public boolean visit(UserDataValueList n) {
		unimplementedVisitor("visit(UserDataValueList)");
		return true;
	}

	public void endVisit(UserDataValueList n) {
		unimplementedVisitor("endVisit(UserDataValueList)");
	}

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
	 * UserPath, UserPathList, UserPathElement and UserPathElementList each have their own pair of
	 * hooks. Handling a list does not handle its elements.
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

	public boolean visit(UserPathElement n) {
		unimplementedVisitor("visit(UserPathElement)");
		return true;
	}

	public void endVisit(UserPathElement n) {
		unimplementedVisitor("endVisit(UserPathElement)");
	}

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

	public boolean visit(BackwardReference n) {
		unimplementedVisitor("visit(BackwardReference)");
		return true;
	}

	public void endVisit(BackwardReference n) {
		unimplementedVisitor("endVisit(BackwardReference)");
	}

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

	public boolean visit(JclValue n) {
		unimplementedVisitor("visit(JclValue)");
		return true;
	}

	public void endVisit(JclValue n) {
		unimplementedVisitor("endVisit(JclValue)");
	}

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

	public boolean visit(DDName n) {
		unimplementedVisitor("visit(DDName)");
		return true;
	}

	public void endVisit(DDName n) {
		unimplementedVisitor("endVisit(DDName)");
	}

	public boolean visit(StepnameDecl n) {
		unimplementedVisitor("visit(StepnameDecl)");
		return true;
	}

	public void endVisit(StepnameDecl n) {
		unimplementedVisitor("endVisit(StepnameDecl)");
	}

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

	public boolean visit(IntegerLiteral n) {
		unimplementedVisitor("visit(IntegerLiteral)");
		return true;
	}

	public void endVisit(IntegerLiteral n) {
		unimplementedVisitor("endVisit(IntegerLiteral)");
	}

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
	 * Symbolic and ComboSymbolic are separate overloads. An override of one leaves the other on
	 * the fallback.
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
	 * The numbered variants of a name, here 0 and 1, are distinct classes with their own hooks. A
	 * subclass that handles the variant family must override each number, or the ones it skips
	 * fall through to unimplementedVisitor.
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
	 * The three AccountingParameter variants, 0 to 2, each need their own override.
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
	 * CondOperator runs from 0 to 5, which makes six separate visit and endVisit pairs.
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

	public boolean visit(CondOperator5 n) {
		unimplementedVisitor("visit(CondOperator5)");
		return true;
	}

	public void endVisit(CondOperator5 n) {
		unimplementedVisitor("endVisit(CondOperator5)");
	}

	/**
	 * RestartStepname 0 and 1 are handled separately; overriding one leaves the other on the
	 * fallback.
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
	 * DDorDCBSubParm runs from 0 to 3, and each number needs its own override.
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
	 * DDorOutputKeywordParm runs from 0 to 5, and each number needs its own override.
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
	 * SetParameterValue 0 to 2 are separate hooks.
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
	 * ExportedSymbols 0 and 1 are separate hooks.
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
	 * RelationCondition 0 and 1 are separate hooks. Overriding one leaves the other reporting
	 * through unimplementedVisitor.
	 */
	public boolean visit(RelationCondition0 n) {
		unimplementedVisitor("visit(RelationCondition0)");
		return true;
	}

	public void endVisit(RelationCondition0 n) {
		unimplementedVisitor("endVisit(RelationCondition0)");
	}

	public boolean visit(RelationCondition1 n) {
		unimplementedVisitor("visit(RelationCondition1)");
		return true;
	}

	public void endVisit(RelationCondition1 n) {
		unimplementedVisitor("endVisit(RelationCondition1)");
	}
}
