/*
 * Adds no members; a node of this type is accepted wherever an IJclStatement is.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface ISetStatement extends IJclStatement {}
