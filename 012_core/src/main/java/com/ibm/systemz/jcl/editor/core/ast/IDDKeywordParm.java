package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Token span and visitor entry point of a ddkeyword parm node.
 */
public interface IDDKeywordParm extends IDDKeywordParms
{
    public abstract IToken getLeftIToken();
    public abstract IToken getRightIToken();
    public abstract void accept(IAstVisitor v);
}
