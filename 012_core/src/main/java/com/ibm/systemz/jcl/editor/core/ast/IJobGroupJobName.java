/*
 * Adds no members; lets a job group job name serve as job dependencies.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJobGroupJobName extends IJobDependencies
{

}
