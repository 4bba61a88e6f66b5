/*
 * Adds no members; it marks a single-token IASTNodeToken node as this option kind.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface ISpaceContigOption extends IASTNodeToken {}
