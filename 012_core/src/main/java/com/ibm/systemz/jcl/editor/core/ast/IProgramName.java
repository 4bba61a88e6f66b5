package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Token span and visitor entry point of a program name node.
 */
public interface IProgramName
{
    public abstract IToken getLeftIToken();
    public abstract IToken getRightIToken();
    public abstract void accept(IAstVisitor v);
}
