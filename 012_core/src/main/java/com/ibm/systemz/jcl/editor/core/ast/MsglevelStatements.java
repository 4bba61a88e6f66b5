/*
 * Wraps one token as a leaf tree node that keeps the parser it was built with. On construction it
 * asks that parser to check the token against a Msglevel statements rule.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.MsglevelStatementsRule;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class MsglevelStatements extends ASTNodeToken implements
		IMsglevelStatements {
	private JclParser environment;

	public JclParser getEnvironment() {
		return environment;
	}

	public IToken getIntegerLiteral() {
		return leftIToken;
	}

	public MsglevelStatements(JclParser environment, IToken token) {
		super(token);
		this.environment = environment;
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

	void initialize() {
		// This runs last in the constructor, after environment is assigned, because the call
		// dereferences environment.
		environment.validateToken(this,
				new MsglevelStatementsRule(null));
	}
}
