/*
 * Marks a symbolic token node as a JCL value.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

public interface ISymbolic extends IASTNodeToken, IJclAnyValue
{
}
