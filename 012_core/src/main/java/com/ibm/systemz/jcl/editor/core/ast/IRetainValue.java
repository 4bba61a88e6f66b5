package com.ibm.systemz.jcl.editor.core.ast;

//Token
public interface IRetainValue extends IRetainfValue, IRetainsValue, IASTNodeToken {}
