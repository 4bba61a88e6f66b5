/*
 * Marks a continued string literal token node; unlike IStringLiteral, not a JCL value.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

public interface IStringLiteralContinued extends IASTNodeToken
{
}
