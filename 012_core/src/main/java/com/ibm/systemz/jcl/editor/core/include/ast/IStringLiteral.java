/*
 * Marks a string literal token node as a JCL value.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

public interface IStringLiteral extends IASTNodeToken, IJclAnyValue
{
}
