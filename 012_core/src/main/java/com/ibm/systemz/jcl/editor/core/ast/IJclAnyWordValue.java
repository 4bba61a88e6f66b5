/*
 * Adds no members; lets one word node act as keyword, DD name, step name or segment.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclAnyWordValue extends IControlParmKeyword, IDDname, IStepnameDecl, IJclAlphanumericHSegment, IJclAlphanumericHSegmentWithDashes
{

}
