/*
 * Adds no members; extends many integer-valued parameter interfaces, so a single node of this type
 * can be passed wherever any of those values is expected. It gets the token bounds and visitor
 * contract through parents such as IIndexValue.
 */
package com.ibm.systemz.jcl.editor.core.ast;

public interface IJclIntegerValue extends ICcsidValue, IPrtyValue, IDynamnbrValue, IRlstmoutValue, IBufinValue, IBuflValue, IBufmaxValue, IBufnoValue, IBufoutValue, IBufsizeValue, ICyloflValue, IDenValue, INcpValue, IPrtspValue, IStackValue, IThreshValue, IPdseVersionValue, IKeylenValue, IKeyoffValue, ILabelValue, IMaxgensValue, IOutlimValue, IRetpdValue, ISegmentValue, ISpaceQuantity, IUnitCountParm, IVolumeSeqNumValue, IVolumeCountValue, ICkptlineValue, ICkptpageValue, ICkptsecValue, ICopycntValue, IIndexValue, IIntrayValue, ILindexValue, ILinectValue, IOutbinValue, IPortnoValue, IRetrylValue, IThreshldValue
{

}
