/*
 * Narrows ISysoutValue to a subkind, declaring no members of its own.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface ISysoutClass extends ISysoutValue
{
}
