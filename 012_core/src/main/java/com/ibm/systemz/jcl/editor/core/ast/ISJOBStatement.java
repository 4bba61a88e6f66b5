/*
 * Adds no members; every node of this type is also an IJobDependencyStatement.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface ISJOBStatement extends IJobDependencyStatement {}
