package com.ibm.systemz.jcl.editor.core.ast;

//Token
public interface ISingleLetterOrDigit extends IJobClassValue, IMsgclassValue, IASTNodeToken, IOutputClassValue {}
