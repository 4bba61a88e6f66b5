/*
 * Adds no members; lets a dashed segment of this kind serve as a dataset name segment.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclAlphanumericHSegmentWithDashes extends IDsnSegment
{

}
