package com.ibm.systemz.jcl.editor.core.ast;

//Token
public interface ISymbolic extends IBytesValue, ICardsValue, ISpinTimeValue,
                                    ILinesValue, IMemlimitValue, IMsglevelValue,
                                    IPagesValue, IRegionValue, IRegionXValue,
                                    IBlksizeValue, IDestValue, IDispStatusValue,
                                    IDispDispValue, IDsnameValue, IKeylabelValue,
                                    ILreclValue, IPathdispValue, IQnameValue,
                                    IJobname, IRefddValue, IOutdispDispValue,
                                    IOnOffValue, IPimsgValue, IPrterrorValue,
                                    IResfmtValue, IRetainValue, IDDname,
                                    IJclIntegerValue, IJclAlphanumericValue,
                                    IJclAlphanumericSegment, IJclAlphanumericHSegment,
                                    IJclAlphanumericHSegmentWithDashes, IJclStringLiteralValue,
                                    IJclAnyValue, IJclAnyValueOrList, IASTNodeToken {}
