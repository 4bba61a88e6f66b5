package com.ibm.systemz.jcl.editor.core.ast;

//Token
public interface ISymbolicParameterValueStringNoComma extends IASTNodeToken,
                                                              ISymbolicParameterValueString,
                                                              IExecParmValue,
                                                              ISubParameter {}
