/*
 * Node reporting the token range it spans and passing itself to an IAstVisitor.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface ISeclabelValue {
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
