/*
 * Marks token nodes of this kind; adds nothing to IASTNodeToken.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface ITvsmsgValue extends IASTNodeToken
{
}
