/*
 * Node contract giving bounding tokens and visitor dispatch; IGenericPdsSegmentList extends it.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public interface IGenericPartitionedDatasetname 
{
    public IToken getLeftIToken();
    public IToken getRightIToken();

    public void accept(IAstVisitor v);
    
}
