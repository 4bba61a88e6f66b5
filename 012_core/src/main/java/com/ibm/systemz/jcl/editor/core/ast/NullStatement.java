/*
 * Leaf tree node for a single token, which getIDFIELD_NULLSTATEMENT returns as the node's left
 * token. A visitor gets visit and endVisit on it and no children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class NullStatement extends ASTNodeToken implements INullStatement {
	public IToken getIDFIELD_NULLSTATEMENT() {
		return leftIToken;
	}

	public NullStatement(IToken token) {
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
