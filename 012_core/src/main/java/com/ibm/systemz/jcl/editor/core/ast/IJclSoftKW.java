/*
 * Adds no members; a soft keyword token can also serve as a word value.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclSoftKW extends IJclWordValue, IASTNodeToken
{

}
