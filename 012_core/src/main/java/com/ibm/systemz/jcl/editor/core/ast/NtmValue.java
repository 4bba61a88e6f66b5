/*
 * Leaf tree node for one token, which getIntegerLiteral returns as the node's left token. Visiting
 * it calls visit and then endVisit, with nothing to descend into.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class NtmValue extends ASTNodeToken implements INtmValue {
	public IToken getIntegerLiteral() {
		return leftIToken;
	}

	public NtmValue(IToken token) {
		super(token);
		initialize();
	}

	public void accept(IAstVisitor v) {
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	public void enter(Visitor v) {
		v.visit(this);
		v.endVisit(this);
	}
}
