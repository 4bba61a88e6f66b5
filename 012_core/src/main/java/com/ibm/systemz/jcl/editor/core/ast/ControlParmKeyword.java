/*
 * Wraps a single control keyword token as a leaf node with no children, which a visitor sees
 * through visit and endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ControlParmKeyword extends ASTNodeToken implements IControlParmKeyword {
	/**
	 * Returns the inherited left token.
	 */
	public IToken getJclAnyWordValue() {
		return leftIToken;
	}

	public ControlParmKeyword(IToken token) {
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
