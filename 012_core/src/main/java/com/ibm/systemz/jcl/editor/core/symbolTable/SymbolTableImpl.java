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
		addSymbol(sym, true);
	}

	/**
	 * Files the symbol under its name. Without allowDups a name already in this table is not
	 * added again, and false is returned.
	 */
	public boolean addSymbol(Symbol sym, boolean allowDups) {
		List<Symbol> list = index.get(sym.getName());
		if (list == null) {
			list = new ArrayList<Symbol>();
			index.put(sym.getName(), list);
		} else if (!allowDups) {
			return false;
		}
		list.add(sym);
		return true;
	}

	public void setDeclarations(Stack<IAst> names, IAst type, boolean global) {

	}

	public void setDeclarations(Stack<IAst> names, IAst type) {

	}

	public void setTopLevelDeclaration(IAst decl) {

	}

	/**
	 * The symbol a name refers to: a reference &NAME or &NAME. is looked up by NAME, in this
	 * table and then in its parents. Of several symbols with the name, the last one declared is
	 * returned; null when there is none.
	 */
	public Symbol getSymbol(IAst name) {
		if (name == null)
			return null;
		String key = name.toString().trim();
		while (key.startsWith("&"))
			key = key.substring(1);
		if (key.endsWith("."))
			key = key.substring(0, key.length() - 1);
		if (key.length() == 0)
			return null;
		if (key.codePointAt(0) <= 127)
			key = key.toUpperCase();
		List<Symbol> list = index.get(key);
		if (list != null && !list.isEmpty())
			return list.get(list.size() - 1);
		return parent == null ? null : parent.getSymbol(name);
	}

	public HashMap<String, List<Symbol>> getIndex() {
		return index;
	}
}
