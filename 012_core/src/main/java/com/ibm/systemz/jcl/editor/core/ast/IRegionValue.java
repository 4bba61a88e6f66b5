/*
 * Marker over IASTNodeToken with no members; ISymbolic extends it, so a symbolic fits here.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IRegionValue extends IASTNodeToken {}
