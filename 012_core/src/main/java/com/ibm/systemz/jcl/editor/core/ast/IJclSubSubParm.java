/*
 * Adds no members; lets a single sub-subparameter stand where a list is expected.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclSubSubParm extends IJclSubSubParmList
{

}
