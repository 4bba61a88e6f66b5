/*
 * Node with bounding tokens and visitor dispatch; IRestartStepname extends it, so step-name tokens
 * fill this slot.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IRestartValue {
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
