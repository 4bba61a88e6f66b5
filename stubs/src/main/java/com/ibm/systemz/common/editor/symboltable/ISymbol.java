// Stand-in for com.ibm.systemz.common.editor.symboltable.ISymbol of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.symboltable;

import lpg.runtime.IAst;

/**
 * A declared name: its text, its declaring node and its kind.
 */
public interface ISymbol {
	public String getName();

	public IAst getDecl();

	public int getType();
}
