/*
 * Adds no members; it marks a single-token IASTNodeToken node as this value kind.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IRdValue extends IASTNodeToken {}
