/*
 * Marker with no members of its own over IASTNodeToken, typing one-token values here.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IRlsValue extends IASTNodeToken {}
