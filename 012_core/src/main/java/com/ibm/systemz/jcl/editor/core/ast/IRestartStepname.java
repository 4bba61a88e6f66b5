package com.ibm.systemz.jcl.editor.core.ast;

//Token
public interface IRestartStepname extends IRestartValue, IASTNodeToken {}
