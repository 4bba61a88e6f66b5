/*
 * Adds no members; lets a JCLLIB statement be held wherever a statement is expected.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJcllibStatement extends IJclStatement
{

}
