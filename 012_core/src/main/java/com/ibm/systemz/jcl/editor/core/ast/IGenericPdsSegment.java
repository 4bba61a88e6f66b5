/*
 * Adds no members; combines the token-node contract under this segment type name.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IGenericPdsSegment extends IASTNodeToken
{

}
