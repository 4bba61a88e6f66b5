package com.ibm.systemz.jcl.editor.core.ast;

//Token
public interface IStepnameDecl extends ICntlLabelname, IOptionalStepnameDecl {}
