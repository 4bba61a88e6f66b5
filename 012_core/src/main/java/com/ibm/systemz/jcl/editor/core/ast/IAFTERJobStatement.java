/*
 * Marker interface that adds no members to IJobDependencyStatement, so implementers are typed as
 * job dependency statements.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IAFTERJobStatement extends IJobDependencyStatement
{
}
