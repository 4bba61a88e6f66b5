/*
 * Node contract giving first and last tokens, plus an accept method for visitors.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IJclSubParmList 
{
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
    
}
