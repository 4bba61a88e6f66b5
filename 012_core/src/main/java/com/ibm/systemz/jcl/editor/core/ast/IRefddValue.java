/*
 * Node reporting its bounding tokens and taking a visitor; ISymbolic extends it, so a symbolic can
 * fill this slot.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IRefddValue {
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
