/*
 * Adds no members; a node of this type fits wherever an ISubsysValue is expected.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface ISubsystemname extends ISubsysValue {}
