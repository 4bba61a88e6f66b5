/*
 * No members; joins IJclStatement and IJobDependencyStatement so one node serves both roles.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IScheduleStatement extends IJclStatement, IJobDependencyStatement {}
