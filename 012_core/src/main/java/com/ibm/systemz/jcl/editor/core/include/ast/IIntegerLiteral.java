/*
 * Marks an integer literal token node as a JCL value; IntegerLiteral implements it.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

public interface IIntegerLiteral extends IASTNodeToken, IJclAnyValue
{
}
