/*
 * Lets one identifier node fill include member, statement name or prefix name slots.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

public interface IIdentifier extends IIncludeMember, IASTNodeToken, IIncludeStatementName, IPrefixName
{
}
