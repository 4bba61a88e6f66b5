/*
 * Marker over IASTNodeToken with no members; ISymbolic extends it, so a symbolic may stand here.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IResfmtValue extends IASTNodeToken {}
