/*
 * Node type for the list, with bounding tokens and a visitor hook; ISubParameter extends it, so a
 * single entry can fill it.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface ISubParameterList {
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
