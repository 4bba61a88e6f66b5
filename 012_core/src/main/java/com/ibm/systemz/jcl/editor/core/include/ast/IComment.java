/*
 * Declares the first and last token and the visitor entry point for comment nodes.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IComment
{
    public IToken getLeftIToken();
    
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
