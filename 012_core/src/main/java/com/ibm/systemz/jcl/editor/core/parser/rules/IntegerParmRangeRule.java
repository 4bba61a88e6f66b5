/*
 * Checks a JCL parameter value that must be an integer in min..max inclusive, naming the range in
 * the NAMED_RANGE_ERROR message. JclValueRule.validate dispatches on the value type. Integers are
 * parsed and bounded here, while string, identifier, keyword and value-list values are rejected
 * outright. Symbolic and combo-symbolic values fall to the base overloads, which pass.
 */
package com.ibm.systemz.jcl.editor.core.parser.rules;

import com.ibm.systemz.jcl.editor.core.Messages;
import com.ibm.systemz.jcl.editor.core.ast.ASTNodeToken;
import com.ibm.systemz.jcl.editor.core.ast.IDatasetname;
import com.ibm.systemz.jcl.editor.core.ast.IntegerLiteral;
import com.ibm.systemz.jcl.editor.core.ast.JclSubParmsValue;

/*********************************************************************************
 * Validate an integer within the given range, inclusive.
 *********************************************************************************/
public class IntegerParmRangeRule extends JclValueRule {

	int min;
	int max;

	public IntegerParmRangeRule(String rangeName, int min, int max, JclRule nextRule) {
		super(Messages.NAMED_RANGE_ERROR, 
				new String[] {rangeName, Integer.toString(min), Integer.toString(max)},
				nextRule);
		this.min = min;
		this.max = max;
	}
	
	protected boolean validate(int integer) {
		if (integer < min || integer > max) return false;
		return true;
	}
	
	/**
	 * Parses the INTEGER_LITERAL token's text. With range 1..99, "100" fails, and "99999999999"
	 * overflows int, so parseInt throws and the value fails.
	 */
	protected boolean validate(IntegerLiteral integerLiteral) {
		// Inclusive bounds. A literal beyond int range is out of range.
		int integer;
		try {
			integer = Integer.parseInt(integerLiteral.getINTEGER_LITERAL().toString());
		} catch (NumberFormatException e) {
			return false;
		}
		if (integer < min || integer > max) return false;
		return true;
	}
	
	protected boolean validate(String stringLiteral) { return false; }
	
	protected boolean validateId(ASTNodeToken identifier) { return false; }
	protected boolean validateKw(ASTNodeToken kwIdent) { return false; }
	
	protected boolean validate(IDatasetname partitionedDatasetname) { return false; }
	
	protected boolean validate(JclSubParmsValue jclValueList) { return false; }
}
