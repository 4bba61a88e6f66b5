/*
 * Contract for nodes that expose their first and last tokens and accept an IAstVisitor.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IASTNodeToken
{
    public abstract IToken getLeftIToken();
    public abstract IToken getRightIToken();

    public abstract void accept(IAstVisitor v);
}
