/*
 * Adds no members; joins ISymbolicParameterValue and ISetParameterValue so one node serves both.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface ISymbolicParameterValueStringList extends ISymbolicParameterValue, ISetParameterValue {}
