/*
 * Marks a statement name on an include statement; IIdentifier extends it.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

public interface IIncludeStatementName extends IStatementName
{
}
