/*
 * Adds no members; lets a filled statement list serve as the optional statements slot.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJobControlStatementList extends IOptJobControlStatements
{

}
