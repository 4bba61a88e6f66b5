/*
 * Adds no members; a node of this type fits wherever IScheduleParameters is expected.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IScheduleParm extends IScheduleParameters {}
