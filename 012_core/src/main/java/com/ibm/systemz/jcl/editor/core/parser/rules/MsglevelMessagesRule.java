/*
 * Accepts an integer-literal token only if it is 0 or 1, and otherwise reports
 * GENERIC_INCORRECT_CHOICE2 with "0" and "1" as the choices.
 */
package com.ibm.systemz.jcl.editor.core.parser.rules;

import com.ibm.systemz.jcl.editor.core.Messages;

/******************************************************************************
 * Validate the MSGLEVEL messages value
 ******************************************************************************/
public class MsglevelMessagesRule extends IntegerLiteralRule {

	/**
	 * These bounds are fixed rather than taken from the constructor, and the message inserts list
	 * the same choices, so the two must change together.
	 */
	int min = 0;
	int max = 1;

	public MsglevelMessagesRule(JclRule nextRule) {
		super(Messages.GENERIC_INCORRECT_CHOICE2, 
				new String[] {"", "0", "1"},
				nextRule);
	}
	
	protected boolean validate(int integer) {
		if (integer < min || integer > max) return false;
		return true;
	}

}
