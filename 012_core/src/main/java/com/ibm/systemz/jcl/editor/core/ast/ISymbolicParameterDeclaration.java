/*
 * Adds no members; joins IExecProcKeywordParms and IProcParms so one node fits both.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface ISymbolicParameterDeclaration extends IExecProcKeywordParms, IProcParms {}
