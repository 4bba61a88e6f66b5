/*
 * Node type for the list, reporting the first and last tokens it spans so tools can map it back to
 * source.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IStringLiteralContinuedList {
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
