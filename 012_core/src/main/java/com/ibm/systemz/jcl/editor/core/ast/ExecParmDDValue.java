/*
 * Represents a single-token AST leaf: getDDname returns its left token, and visiting it calls only
 * visit and endVisit, since it has no children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExecParmDDValue extends ASTNodeToken implements IExecParmDDValue
{
	public IToken getDDname()
	{
		return leftIToken;
	}

	public ExecParmDDValue(IToken token)
	{
		super(token);
		initialize();
	}

	public void accept(IAstVisitor v)
	{
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	public void enter(Visitor v)
	{
		v.visit(this);
		v.endVisit(this);
	}
}
