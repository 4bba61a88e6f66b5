/*
 * Adds no members; lets a single keyword parameter stand where the plural type is expected.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJobGroupKeywordParm extends IJobGroupKeywordParms
{

}
