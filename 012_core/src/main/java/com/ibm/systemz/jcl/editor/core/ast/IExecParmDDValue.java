package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Token span and visitor entry point of a exec parm ddvalue node.
 */
public interface IExecParmDDValue
{
    public abstract IToken getLeftIToken();
    public abstract IToken getRightIToken();
    public abstract void accept(IAstVisitor v);
}
