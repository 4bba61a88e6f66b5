/*
 * Checks that an integer-literal token lies within min..max inclusive. IntegerLiteralRule parses
 * the token text and hands the number to validate(int) here.
 */
package com.ibm.systemz.jcl.editor.core.parser.rules;

import com.ibm.systemz.jcl.editor.core.Messages;

/*********************************************************************************
 * Validate an integer within the given range, inclusive.
 *********************************************************************************/
public class IntegerLiteralRangeRule extends IntegerLiteralRule {

	int min;
	int max;

	public IntegerLiteralRangeRule(int min, int max, JclRule nextRule) {
		super(Messages.RANGE_ERROR, 
				new String[] {Integer.toString(min), Integer.toString(max)},
				nextRule);
		this.min = min;
		this.max = max;
	}
	
	/**
	 * With min 1 and max 255, both 0 and 256 fail while 1 and 255 pass. A failure reports
	 * RANGE_ERROR with min and max as its inserts.
	 */
	protected boolean validate(int integer) {
		if (integer < min || integer > max) return false;
		return true;
	}
	
}
