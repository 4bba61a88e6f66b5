/*
 * Adds no members; a second token-node type kept apart from IHoldValue.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IHoldValue2 extends IASTNodeToken
{

}
