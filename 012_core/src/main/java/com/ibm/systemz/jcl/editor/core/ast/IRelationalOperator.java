/*
 * Adds no members; it types a single-token IASTNodeToken node for this grammar position.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IRelationalOperator extends IASTNodeToken {}
