/*
 * Marks a combo symbolic node as both token node and JCL value.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

public interface IComboSymbolic extends IASTNodeToken, IJclAnyValue
{
}
