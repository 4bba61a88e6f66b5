/*
 * Adds no members; lets a subparameter be used as a SET parameter value.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclSubParm extends ISetParameterValue
{

}
