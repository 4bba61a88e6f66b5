/*
 * Adds no members; lets a segment of this kind serve as a member value.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclAlphanumericHSegment extends IMemberValue
{

}
