/*
 * Adds no members; joins many value, name and parameter interfaces so one alphanumeric node can
 * fill any grammar slot typed as one of them. Its getLeftIToken, getRightIToken and accept come
 * only through those parents, for example IGroupValue, so changing a parent changes what every
 * alphanumeric node must supply.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclAlphanumericValue extends IGroupValue, ISingleLetterOrDigit, IUserid, INodename, IPwValue, ICheckpointid, ISeclabelValue, ISchenvValue, IUJobCorrValue, IUserParmValue, IProcedureName, IProgramName, IAccodeValue, IDataclasValue, IFuncValue, IModeValue, IOptcdValue, ITrtchValue, IDestParmValue, IDsidValue, IMembername, IFcbname, IOverlayname, IMgmtclasValue, IModifyValue, IRecfmValue, ISubsystemname, IUcsValue, IColormapValue, ICompactValue, IComsetupValue, IFcbValue, IFormdefValue, IFormsValue, IGroupidValue, IOverlaybValue, IOverlayfValue, IPagedefValue, IPrmodeValue, IPrtoptnsValue, IPrtqueueValue, IUcsOutputValue, IUserDataValue, IWriterValue, IStepname, IProcstepname
{

}
