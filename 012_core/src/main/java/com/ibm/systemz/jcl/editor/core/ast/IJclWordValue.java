/*
 * Adds no members; lets one word node serve as any of its parent name, value or segment types.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclWordValue extends IScheduleName, ISymbolicParameterName, IProcname, IJobname, IProcParmName, ISetName, IExportName, IJclAlphanumericValue, IJclAlphanumericSegment, IJclAnyValue, IJclAnyValueOrList, IJclAnyWordValue
{

}
