/*
 * Adds no members; lets a segment list act as a generic partitioned dataset name.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IGenericPdsSegmentList extends IGenericPartitionedDatasetname
{

}
