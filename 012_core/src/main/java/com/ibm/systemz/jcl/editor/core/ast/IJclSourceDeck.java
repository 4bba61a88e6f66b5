/*
 * Node contract giving bounding tokens and visitor dispatch; IJclCatalogedProc and IJclJobList
 * extend it.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IJclSourceDeck 
{
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
    
}
