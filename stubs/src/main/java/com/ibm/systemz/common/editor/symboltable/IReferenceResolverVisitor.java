// Stand-in for com.ibm.systemz.common.editor.symboltable.IReferenceResolverVisitor of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.symboltable;

import lpg.runtime.IAstVisitor;

/**
 * A visitor that ties references to the symbols they name.
 */
public interface IReferenceResolverVisitor extends IAstVisitor {
}
