/*
 * Leaf token node whose getJobname returns the inherited leftIToken; visiting calls visit and then
 * endVisit, with no children in between.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobGroupName extends ASTNodeToken implements IJobGroupName {
	public IToken getJobname() {
		return leftIToken;
	}

	public JobGroupName(IToken token) {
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
