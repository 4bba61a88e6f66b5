/*
 * Types the statement name slot of IncludeStatement, which may be null there.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IStatementName
{
    public IToken getLeftIToken();
    
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
