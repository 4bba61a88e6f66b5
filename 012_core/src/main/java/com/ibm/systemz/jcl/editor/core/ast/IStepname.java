package com.ibm.systemz.jcl.editor.core.ast;

//Token
public interface IStepname extends IRestartStepname {}
