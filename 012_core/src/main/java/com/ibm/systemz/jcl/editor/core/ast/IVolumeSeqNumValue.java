/*
 * Narrows IVolumeSeqNumParm, inheriting its token span and accept methods unchanged.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IVolumeSeqNumValue extends IVolumeSeqNumParm
{
}
