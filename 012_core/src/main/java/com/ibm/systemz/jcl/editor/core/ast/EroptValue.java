/*
 * Wraps a single parsed token as a leaf node; its visitor walk calls visit and then endVisit, with
 * no children to descend into.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IToken;

public class EroptValue extends ASTNodeToken implements IEroptValue {
	public EroptValue(IToken token) {
		super(token);
		initialize();
	}

	public void accept(lpg.runtime.IAstVisitor v) {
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
