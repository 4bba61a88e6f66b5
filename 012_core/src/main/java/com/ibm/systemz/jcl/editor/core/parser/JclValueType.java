/*
 * Labels the kind of value a JclValue holds, so that JclValueRule.validate can pick the matching
 * validation overload.
 */
package com.ibm.systemz.jcl.editor.core.parser;

/******************************************************************************
 * Type of value contained in a JclValue object
 ******************************************************************************/
public enum JclValueType { 
						INTEGER, 
						IDENTIFIER, 
						KEYWORD, 
						STRING, 
						/**
						 * DATASETNAME, BACKWARDREF and STAR have no case in JclValueRule.validate,
						 * so such values pass it unchecked.
						 */
						DATASETNAME, 
						BACKWARDREF, 
						SYMBOLIC, 
						STAR, 
						COMBOSYMBOLIC, 
						VALUELIST
						}
