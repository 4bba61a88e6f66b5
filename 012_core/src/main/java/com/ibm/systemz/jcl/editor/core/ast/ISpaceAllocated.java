/*
 * Marker over IASTNodeToken with no members, typing a one-token node for this slot.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface ISpaceAllocated extends IASTNodeToken {}
