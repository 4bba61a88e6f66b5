/*
 * Adds no members; extends a long list of value interfaces, so a single integer literal node can
 * be placed in any grammar slot typed as one of them. It gets getLeftIToken, getRightIToken and
 * accept through parents such as IGncpValue.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IIntegerLiteral extends IOutputLimitingParameter, ISpinTimeValue, ISingleLetterOrDigit, IMsglevelStatements, IMsglevelMessages, IPerformValue, IMinutesValue, ISecondsValue, IBlksizeValue, ICopiesValue, ICopiesGroupValue, IBufoffValue, IGncpValue, IIntvlValue, ILimctValue, INtmValue, IRkpValue, IGenerationname, ILabelDssnValue, IOptLabelDssnValue, ILreclValue, ISpaceAllocated, IFormsValue, IPimsgMsgCount, IJclIntegerValue, IJclAnyValue, IJclAnyValueOrList, IASTNodeToken
{

}
