package com.ibm.systemz.jcl.editor.core.ast;

//Token
public interface IStringLiteralContinued extends IASTNodeToken {}
