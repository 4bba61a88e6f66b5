package com.ibm.systemz.jcl.editor.core.ast;

//Token
public interface ISingleLetter extends IASTNodeToken {}
