/*
 * Node contract giving first and last tokens and visitor dispatch; IIntegerLiteral extends it.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IGncpValue 
{
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
    
}
