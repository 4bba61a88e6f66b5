/*
 * Adds no members; lets a single dependency statement stand where a list is expected.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJobDependencyStatement extends IJobDependencyStatementList
{

}
