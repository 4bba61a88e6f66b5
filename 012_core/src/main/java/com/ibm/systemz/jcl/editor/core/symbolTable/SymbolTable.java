/*
 * A scope of symbols tied to an AST node. Tables form a tree through parent and children, symbols
 * are added with or without duplicate names, and getSymbol finds a symbol by name.
 */
package com.ibm.systemz.jcl.editor.core.symbolTable;

import java.util.List;
import java.util.Stack;

import lpg.runtime.IAst;

public interface SymbolTable {

	public List<SymbolTable> getChildren();

	public SymbolTable getParent();

	public IAst getAstNode();

	public void addSymbol(Symbol sym);

	public boolean addSymbol(Symbol sym, boolean allowDups);

	public void setDeclarations(Stack<IAst> names, IAst type, boolean global);

	public void setDeclarations(Stack<IAst> names, IAst type);

	public void setTopLevelDeclaration(IAst decl);

	public Symbol getSymbol(IAst name);
}
