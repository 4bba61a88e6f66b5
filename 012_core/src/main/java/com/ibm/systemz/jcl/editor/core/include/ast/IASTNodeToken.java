/*
 * Gives leaf node types a first and last token and a visitor entry point.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IASTNodeToken
{
    public IToken getLeftIToken();
    
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
