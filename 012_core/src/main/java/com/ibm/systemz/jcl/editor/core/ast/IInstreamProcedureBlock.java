/*
 * Adds no members; lets an instream procedure block be held as a statement.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IInstreamProcedureBlock extends IJclStatement
{

}
