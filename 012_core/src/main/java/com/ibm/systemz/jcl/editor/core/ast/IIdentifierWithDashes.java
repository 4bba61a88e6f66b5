/*
 * Adds no members; lets a dashed identifier token serve as a dashed segment.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IIdentifierWithDashes extends IJclAlphanumericHSegmentWithDashes, IASTNodeToken
{

}
