/*
 * Types an include member node by its first and last token and its visitor entry point.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IIncludeMember
{
    public IToken getLeftIToken();
    
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
