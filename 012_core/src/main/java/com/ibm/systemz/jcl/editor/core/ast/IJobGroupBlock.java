/*
 * Adds no members; lets a job group block be held as a statement.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJobGroupBlock extends IJclStatement
{

}
