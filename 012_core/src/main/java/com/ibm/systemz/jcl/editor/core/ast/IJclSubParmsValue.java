/*
 * Adds no members; a subparameter group counts as a plain value or as a value list.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclSubParmsValue extends IJclValue, IJclAnyValueOrList
{

}
