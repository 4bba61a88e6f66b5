/*
 * Node reporting its bounding tokens and taking a visitor; IRetainValue extends it as a token
 * form.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IRetainfValue {
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
