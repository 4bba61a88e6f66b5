/*
 * Adds no members; lets an IF block be held wherever a statement is expected.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IIfStatementBlock extends IJclStatement
{

}
