/*
 * Accepts an integer-literal token only if it is 0, 1 or 2, and otherwise reports
 * GENERIC_INCORRECT_CHOICE3 with those three choices.
 */
package com.ibm.systemz.jcl.editor.core.parser.rules;

import com.ibm.systemz.jcl.editor.core.Messages;

/******************************************************************************
 * Validate the MSGLEVEL statements value
 ******************************************************************************/
public class MsglevelStatementsRule extends IntegerLiteralRule {

	/**
	 * These bounds are fixed rather than taken from the constructor, and the message inserts list
	 * the same choices, so the two must change together.
	 */
	int min = 0;
	int max = 2;

	public MsglevelStatementsRule(JclRule nextRule) {
		super(Messages.GENERIC_INCORRECT_CHOICE3, 
				new String[] {"", "0", "1", "2"},
				nextRule);
	}
	
	protected boolean validate(int integer) {
		if (integer < min || integer > max) return false;
		return true;
	}

}
