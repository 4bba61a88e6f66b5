/*
 * Node covering a token range with a visitor hook; IScheduleParm extends it, so one parameter can
 * fill the slot.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IScheduleParameters {
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
}
