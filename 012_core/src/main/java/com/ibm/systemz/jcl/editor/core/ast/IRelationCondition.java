/*
 * Adds no members; a node of this type fits wherever an ISimpleCondition is accepted.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IRelationCondition extends ISimpleCondition {}
