/*
 * Adds no members; a statement list counts as both a job step and a cataloged procedure.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclStatementList extends IJobStep, IJclCatalogedProc
{

}
