/*
 * Adds no members; implementers count as IAccountingInformationParameter values.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IAccountingInformation extends IAccountingInformationParameter
{
}
