/*
 * Declares no members; it only merges many value-role parent interfaces into one type.
 */
package com.ibm.systemz.jcl.editor.core.ast;

/**
 * Any class implementing it is accepted wherever any of the listed parent types is expected.
 */
public interface IJclAnyValue extends IAccountNumber, IAccountingParameter, IProgrammerName, ISymbolicParameterValueStringNoComma, IDataclasValue, IDlmValue, IStorclasValue, ISubsysSubparm, ISysoutClass, IUnitDevice, IVolumeSerialNumber, IProcParmValue, ISetParameterName, ISetParameterValue, IExportedSymbolList, IAddressValue, IDeliveryAddress, IBuildingValue, IDeptValue, IFssdataValue, IMailAddress, ISubcharsValue, IJclSubParm, IJclSubSubParm {
	
}
