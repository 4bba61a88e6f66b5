/*
 * Adds no members; lets a string literal value serve as a print attributes value.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclStringLiteralValue extends IPrtattrsValue
{

}
