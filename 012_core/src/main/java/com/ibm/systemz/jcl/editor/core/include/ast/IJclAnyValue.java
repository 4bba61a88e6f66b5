package com.ibm.systemz.jcl.editor.core.include.ast;

/**
 * Base interface for values which are valid JCL values / objects. Example string literal,
 * symbolic or integer literal
 */
public interface IJclAnyValue extends IASTNodeToken
{
}
