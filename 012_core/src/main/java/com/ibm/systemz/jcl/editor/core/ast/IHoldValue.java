/*
 * Adds no members; gives token nodes of this kind their own type.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IHoldValue extends IASTNodeToken
{

}
