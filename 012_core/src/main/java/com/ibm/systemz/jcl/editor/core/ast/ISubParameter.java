/*
 * Adds no members; ISymbolicParameterValueStringNoComma extends it, and it fits where an
 * ISubParameterList is expected.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface ISubParameter extends ISubParameterList {}
