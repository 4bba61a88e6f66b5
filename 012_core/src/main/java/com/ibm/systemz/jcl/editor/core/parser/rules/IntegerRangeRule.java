/*
 * Checks that a JCL value, when it is an integer, lies within min..max inclusive. JclValueRule
 * parses the literal and calls validate(int), and values of every other type pass through the base
 * overloads.
 */
package com.ibm.systemz.jcl.editor.core.parser.rules;

import com.ibm.systemz.jcl.editor.core.Messages;

/*********************************************************************************
 * Validate an integer within the given range, inclusive.
 *********************************************************************************/
public class IntegerRangeRule extends JclValueRule {

	int min;
	int max;

	public IntegerRangeRule(int min, int max, JclRule nextRule) {
		super(Messages.RANGE_ERROR, 
				new String[] {Integer.toString(min), Integer.toString(max)},
				nextRule);
		this.min = min;
		this.max = max;
	}
	
	/**
	 * An out-of-int-range literal never reaches here, because parseInt fails first and the value
	 * is rejected.
	 */
	protected boolean validate(int integer) {
		if (integer < min || integer > max) return false;
		return true;
	}
	
}
