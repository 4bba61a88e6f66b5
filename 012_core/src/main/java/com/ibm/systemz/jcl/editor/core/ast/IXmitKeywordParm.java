/*
 * Narrows IXmitKeywordParms, inheriting its token span and accept methods unchanged.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IXmitKeywordParm extends IXmitKeywordParms
{
}
