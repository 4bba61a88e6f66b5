/*
 * Marker with no members of its own, typing a one-token IASTNodeToken node for this slot.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IRecorgValue extends IASTNodeToken {}
