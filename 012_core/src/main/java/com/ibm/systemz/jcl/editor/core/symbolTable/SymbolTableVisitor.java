package com.ibm.systemz.jcl.editor.core.symbolTable;

import com.ibm.systemz.jcl.editor.core.ast.AbstractVisitor;
import com.ibm.systemz.jcl.editor.core.ast.ProcParmName;
import com.ibm.systemz.jcl.editor.core.ast.SetStatementParmsList;
import com.ibm.systemz.jcl.editor.core.parse.JclParser;

import lpg.runtime.IAst;

/**
 * Builds the symbol table of a JCL tree: one top-level table for the root, with a symbol for each
 * name a SET statement sets and each symbolic parameter a PROC statement declares. Unhandled node
 * types are routed to unimplementedVisitor, which ignores them.
 */
public class SymbolTableVisitor extends AbstractVisitor {

	/**
	 * Symbol types: a name set by SET, a symbolic parameter of a PROC statement.
	 */
	public static final int SET_SYMBOL = 1;
	public static final int PROC_SYMBOL = 2;

	private JclParser parser;
	private SymbolTable topLevelSymbolTable;

	public SymbolTableVisitor(JclParser parser) {
		this.parser = parser;
	}

	@Override
	public void unimplementedVisitor(String s) {
	}

	/**
	 * The first node visited is the root; it gets the top-level table.
	 */
	@Override
	public boolean preVisit(IAst element) {
		if (topLevelSymbolTable == null) {
			topLevelSymbolTable = SymbolTableFactory.create(null, parser, element);
			topLevelSymbolTable.setTopLevelDeclaration(element);
		}
		return true;
	}

	@Override
	public boolean visit(SetStatementParmsList n) {
		topLevelSymbolTable.addSymbol(new Symbol((IAst) n.getSetParameterName(), null, SET_SYMBOL, true));
		return true;
	}

	@Override
	public boolean visit(ProcParmName n) {
		topLevelSymbolTable.addSymbol(new Symbol(n, null, PROC_SYMBOL));
		return true;
	}

	public SymbolTable getTopLevelSymbolTable() {
		return topLevelSymbolTable;
	}
}
