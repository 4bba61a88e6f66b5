/*
 * Adds no members; an include node counts as a statement and as DD keyword parameters.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IIncludeStatement extends IJclStatement, IDDKeywordParms
{

}
