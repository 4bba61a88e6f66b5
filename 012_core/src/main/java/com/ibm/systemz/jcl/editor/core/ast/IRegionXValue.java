/*
 * No members of its own; an IASTNodeToken marker that ISymbolic also extends.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IRegionXValue extends IASTNodeToken {}
