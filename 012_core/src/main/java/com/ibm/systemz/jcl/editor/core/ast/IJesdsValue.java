/*
 * Adds no members; gives token nodes of this value kind their own type.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJesdsValue extends IASTNodeToken
{

}
