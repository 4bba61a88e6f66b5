/*
 * Declares no members; it groups the value roles a string literal can fill.
 */
package com.ibm.systemz.jcl.editor.core.ast;

/**
 * Extending IJclAnyValue too means a literal also fits every position that type covers.
 */
public interface IStringLiteral extends ISpinTimeValue, IAmpValue, IAmpSubParmString, IDsnameValue, IKeylabelValue, IPathValue, IQnameValue, IRefddValue, IGenericPartitionedDatasetname, IVolumeRefParmValue, IProcParmValue, IRetainValue, IRetrytValue, IUserPath, IJclIntegerValue, IJclAlphanumericValue, IJclStringLiteralValue, IJclAnyValue, IJclAnyValueOrList, IASTNodeToken {
	
}
