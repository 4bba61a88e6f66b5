/*
 * Childless node that only records a token span: getAllChildren returns a new empty list on every
 * call, and visiting calls visit and then endVisit without descending.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobGroupStatementList extends ASTNode implements
		IJobGroupStatementList {
	public JobGroupStatementList(IToken leftIToken, IToken rightIToken) {
		super(leftIToken, rightIToken);
		initialize();
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
		return new ArrayList();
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
