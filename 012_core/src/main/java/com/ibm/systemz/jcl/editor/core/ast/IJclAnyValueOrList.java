/*
 * Adds no members; lets a value or list serve as either symbolic parameter value type.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclAnyValueOrList extends ISymbolicParameterValue, ISymbolicParameterValueStringNoComma
{

}
