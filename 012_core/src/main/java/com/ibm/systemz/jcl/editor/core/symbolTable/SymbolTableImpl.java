package com.ibm.systemz.jcl.editor.core.symbolTable;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import lpg.runtime.IAst;

/**
 * The index maps a name to a list of symbols, so several symbols can share a name. The dump walks
 * these lists.
 */
public class SymbolTableImpl implements SymbolTable {

	private HashMap<String, List<Symbol>> index;
	private SymbolTable parent;
	private JclParser parser;
	private IAst astNode;
	private ArrayList<SymbolTable> children;

	/**
	 * Adding this table to the parent here builds the tree. Constructing a table twice for one
	 * scope would leave two child entries.
	 */
	public SymbolTableImpl(SymbolTable parent, JclParser parser, IAst astNode) {

		this.parent = parent;
		this.parser = parser;
		this.astNode = astNode;
		index = new HashMap<String, List<Symbol>>();

		if (parent != null) {
			parent.getChildren().add(this);
		}
	}

	/**
	 * The list is created lazily, so leaf tables allocate none.
	 */
	public List<SymbolTable> getChildren() {
		if (children == null)
			children = new ArrayList<SymbolTable>();
		return children;
	}

	public SymbolTable getParent() {

		return parent;
	}

	public IAst getAstNode() {
		return astNode;
	}

	public void addSymbol(Symbol sym) {

	}

	public boolean addSymbol(Symbol sym, boolean allowDups) {

		return false;
	}

	public void setDeclarations(Stack<IAst> names, IAst type, boolean global) {

	}

	public void setDeclarations(Stack<IAst> names, IAst type) {

	}

	public void setTopLevelDeclaration(IAst decl) {

	}

	public Symbol getSymbol(IAst name) {

		return null;
	}

	public HashMap<String, List<Symbol>> getIndex() {
		return index;
	}
}
