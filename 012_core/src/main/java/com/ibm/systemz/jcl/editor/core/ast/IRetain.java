/*
 * Adds no members; it marks a one-token IASTNodeToken node for this grammar position.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IRetain extends IASTNodeToken {}
