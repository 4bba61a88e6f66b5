/*
 * Adds no members; lets a node be handled as a job dependency statement.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IGJOBStatement extends IJobDependencyStatement
{

}
