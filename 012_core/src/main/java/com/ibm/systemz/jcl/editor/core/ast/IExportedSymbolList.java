package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Token span and visitor entry point of a exported symbol list node.
 */
public interface IExportedSymbolList
{
    public abstract IToken getLeftIToken();
    public abstract IToken getRightIToken();
    public abstract void accept(IAstVisitor v);
}
