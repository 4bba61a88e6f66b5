/*
 * Leaf node that wraps a single token and serves as both unit-value interfaces it implements.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class Value extends ASTNodeToken implements IInOrCmOrMMOrPelsOrPoints,
		IInOrCmOrMM {

	public Value(IToken token) {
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
		// There are no children, so the boolean returned by visit is ignored and endVisit always
		// follows.
		v.visit(this);
		v.endVisit(this);
	}
}
