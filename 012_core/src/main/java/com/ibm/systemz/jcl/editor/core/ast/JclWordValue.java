/*
 * Leaf node for a single JCL word token that, on construction, forces the token's kind to the
 * identifier kind and can later carry a link to a declaration node. It has no children, so
 * visiting it calls only visit and endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.Trace;
import com.ibm.systemz.jcl.editor.core.parse.JclParser;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JclWordValue extends ASTNodeToken implements IJclWordValue
{
	private JclParser environment;

	public JclParser getEnvironment()
	{
		return environment;
	}

	public JclWordValue(JclParser environment, IToken token)
	{
		super(token);

		this.environment = environment;
		initialize();
	}

	@Override
	public void accept(IAstVisitor v)
	{
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	@Override
	public void enter(Visitor v)
	{
		// visit's result is ignored because there are no children to descend into.
		v.visit(this);
		v.endVisit(this);
	}

	/**
	 * Declaration link, null until setDeclaration is called; it takes no part in construction or
	 * traversal.
	 */
	private IAst decl;

	public void setDeclaration(IAst decl)
	{
		this.decl = decl;
	}

	public IAst getDeclaration()
	{
		return decl;
	}

	@Override
	void initialize()
	{
		if (leftIToken != null)
		{
			// token kind 57 is an identifier
			if (leftIToken.getKind() != 57
					&& leftIToken.getKind() != 4)
			{
				Trace.finest(this, "Changing token from "
						+ leftIToken.getKind() + " to IDENTIFIER");
			}
			// setKind runs whatever the previous kind was and changes the token object itself, so
			// any later reader of this token sees 57; the trace above only records kinds outside
			// the two accepted ones.
			leftIToken.setKind(57);

		}
	}

}
