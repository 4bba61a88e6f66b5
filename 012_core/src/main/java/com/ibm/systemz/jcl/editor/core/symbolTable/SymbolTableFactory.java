/*
 * Builds symbol tables. create returns a SymbolTableImpl, which adds itself to its parent's
 * children, so the tables form a tree as they are made.
 */
package com.ibm.systemz.jcl.editor.core.symbolTable;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;

import lpg.runtime.IAst;

public class SymbolTableFactory {

	private SymbolTableFactory() {

	}

	/**
	 * parent may be null for a top-level table.
	 */
	public static SymbolTable create(SymbolTable parent, JclParser parser,
			IAst astNode) {
		return new SymbolTableImpl(parent, parser, astNode);
	}

	public static SymbolTable getEnclosingSymbolTable(Object o) {

		IAst n = getEnclosingProgram(o);

		if (n == null)
			return null;

		return null;
	}

	public static IAst getEnclosingProgram(Object o) {
		if (o == null)
			return null;
		if (!(o instanceof IAst))
			return null;
		IAst n = (IAst) o;
		while (n != null) {
			n = n.getParent();
		}
		return null;
	}

}
