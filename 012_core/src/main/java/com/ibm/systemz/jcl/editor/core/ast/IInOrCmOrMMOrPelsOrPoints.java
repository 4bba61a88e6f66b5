/*
 * Adds no members; widest unit type here, which IInOrCmOrMM extends.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IInOrCmOrMMOrPelsOrPoints extends IASTNodeToken
{

}
