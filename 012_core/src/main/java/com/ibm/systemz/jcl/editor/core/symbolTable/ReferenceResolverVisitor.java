package com.ibm.systemz.jcl.editor.core.symbolTable;

import com.ibm.systemz.common.editor.symboltable.IReferenceResolverVisitor;
import com.ibm.systemz.jcl.editor.core.ast.AbstractVisitor;
import com.ibm.systemz.jcl.editor.core.parse.JclParser;

import lpg.runtime.IAst;

/**
 * Unhandled node types are routed to unimplementedVisitor, which ignores them; enclosing-table
 * lookups go through the shared delegate.
 */
public class ReferenceResolverVisitor extends AbstractVisitor implements
		IReferenceResolverVisitor {

	private SymbolTableDelegate stDelegate;

	private JclParser parser;

	@Override
	public void unimplementedVisitor(String s) {

	}

	public ReferenceResolverVisitor(JclParser parser,
			SymbolTableDelegate delegate) {
		this.parser = parser;
		stDelegate = delegate;
	}

	/**
	 * Never returns a missing scope while the delegate holds a top-level table, because the
	 * delegate falls back to it.
	 */
	public SymbolTable getSymbolTable(IAst n) {

		SymbolTable symbolTable = stDelegate.getEnclosingSymbolTable(n);

		return symbolTable;
	}

	public SymbolTableDelegate getStDelegate() {
		return stDelegate;
	}

}
