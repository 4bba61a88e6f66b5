/*
 * Adds no members; IRelationCondition extends it, and each such node is also an
 * ICombinableCondition.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface ISimpleCondition extends ICombinableCondition {}
