/*
 * Node covering a token range with a visitor hook; ISymbolicParameterValueStringList extends it,
 * so such a list can fill it.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface ISetParameterValue {
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
