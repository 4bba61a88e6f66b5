/*
 * No members of its own; it types a one-token IASTNodeToken node for this slot.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface ISpinValue extends IASTNodeToken {}
