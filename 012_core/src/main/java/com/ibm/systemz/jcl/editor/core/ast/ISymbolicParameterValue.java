/*
 * Node type with bounding tokens and a visitor hook; ISymbolicParameterValueStringList extends it,
 * so such a list can fill it.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface ISymbolicParameterValue {
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
