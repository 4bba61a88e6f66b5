/*
 * Adds no members; a job control statement is both a statement and a token node.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJobControlStatement extends IJclStatement, IASTNodeToken
{

}
