/*
 * A named declaration in the symbol table. It keeps its declaring AST node, a kind number and a
 * parent symbol. Symbols nest as a tree because the constructor adds each one to its parent's
 * children. Names are taken from the declaration and compared without case when they start with an
 * ASCII character.
 */
package com.ibm.systemz.jcl.editor.core.symbolTable;

import com.ibm.systemz.common.editor.symboltable.ISymbol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lpg.runtime.IAst;

public class Symbol implements ISymbol {

	protected IAst decl;
	protected Symbol parent;
	protected List<Symbol> children;
	protected String name;
	protected int type;
	protected boolean global;

	public Symbol(IAst decl, Symbol parent, int type, boolean global) {
		this.global = global;
		this.decl = decl;
		this.parent = parent;
		this.type = type;

		if (parent != null)
			parent.getChildren().add(this);
	}

	public Symbol(IAst decl, Symbol parent, int type) {
		this(decl, parent, type, false);
	}

	public Symbol getParent() {
		return parent;
	}

	/**
	 * True when this symbol or any of its ancestors was created global; the check recurses up
	 * through the parents.
	 */
	public boolean isGlobal() {
		if (!global && (getParent() == null || !getParent().isGlobal()))
			return false;
		return true;
	}

	public List<Symbol> getChildren() {
		if (children == null)
			children = new ArrayList<Symbol>();

		return children;
	}

	public int getType() {
		return type;
	}

	/**
	 * Scans from the end for a child equal to the given one and returns the child before it; null
	 * when that child is first, absent or null.
	 */
	public Symbol getPreviousChild(Symbol child) {

		if (child == null)
			return null;

		List<Symbol> c = getChildren();

		for (int i = c.size() - 1; i >= 0; i--) {
			if (child.equals(c.get(i)))
				if (i != 0) {

					return c.get(i - 1);
				} else
					break;
		}
		return null; // not found
	}

	public Symbol getNextChild(Symbol child) {

		if (child == null)
			return null;

		Symbol next;
		for (Iterator<Symbol> i = getChildren().iterator(); i.hasNext();) {
			next = i.next();
			if (child.equals(next))
				return i.hasNext() ? i.next() : null;
		}
		return null; // not found
	}

	public IAst getDecl() {
		return decl;
	}

	/**
	 * Computed once and then cached: empty when there is no declaration, otherwise the
	 * declaration's text, upper-cased unless its first code point is above 127, so "abc" becomes
	 * "ABC".
	 */
	public String getName() {

		if (name == null) {

			if (decl == null) {

				name = "";
			} else {

				// Names starting with a non-ASCII character keep their case
				if (decl.toString().codePointAt(0) > 127) {

					name = decl.toString();
				} else {

					name = decl.toString().toUpperCase();
				}
			}
		}

		return name;
	}

	/**
	 * The argument is normalized the same way, so equalsName("Abc") matches a symbol named "ABC".
	 */
	public boolean equalsName(String name) {

		if (name == null)
			return false;

		if (name.codePointAt(0) <= 127)
			name = name.toUpperCase();

		return getName().equals(name);
	}
}
