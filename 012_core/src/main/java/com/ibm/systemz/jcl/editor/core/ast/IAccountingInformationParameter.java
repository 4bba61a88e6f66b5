/*
 * Combines IPositionalJobParameters and IAcctValue without adding members, so implementers satisfy
 * both types.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IAccountingInformationParameter extends IPositionalJobParameters, IAcctValue
{
}
