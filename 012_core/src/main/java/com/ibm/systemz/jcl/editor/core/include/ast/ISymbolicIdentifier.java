/*
 * Marks a symbolic identifier token node usable as an include member.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

public interface ISymbolicIdentifier extends IIncludeMember, IASTNodeToken
{
}
