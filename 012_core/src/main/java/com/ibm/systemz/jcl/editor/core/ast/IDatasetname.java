package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Token span and visitor entry point of a datasetname node.
 */
public interface IDatasetname extends IDatasetnameOr
{
    public abstract IToken getLeftIToken();
    public abstract IToken getRightIToken();
    public abstract void accept(IAstVisitor v);
}
