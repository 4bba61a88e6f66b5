/*
 * Narrows INotifyValue to a subkind, declaring no members of its own.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IUserid extends INotifyValue
{
}
