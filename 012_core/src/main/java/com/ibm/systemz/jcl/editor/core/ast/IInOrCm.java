/*
 * Adds no members; gives token nodes of this unit kind their own type.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IInOrCm extends IASTNodeToken
{

}
