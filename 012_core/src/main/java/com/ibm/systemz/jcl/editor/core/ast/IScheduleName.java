/*
 * Node type reporting the first and last tokens of the name and dispatching to an IAstVisitor.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IScheduleName {
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
