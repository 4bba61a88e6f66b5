/*
 * Adds no members; narrows the wider unit type while staying a token node.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IInOrCmOrMM extends IInOrCmOrMMOrPelsOrPoints, IASTNodeToken
{

}
