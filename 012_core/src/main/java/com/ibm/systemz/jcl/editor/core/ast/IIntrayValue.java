/*
 * Node contract giving bounding tokens and visitor dispatch; IJclIntegerValue extends it.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IIntrayValue 
{
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
    
}
