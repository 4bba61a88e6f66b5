/*
 * Adds no members; a hard keyword token can also be a symbolic name or word.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclHardKW extends ISymbolicParameterName, IJclAnyWordValue, IASTNodeToken
{

}
