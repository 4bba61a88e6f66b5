package com.ibm.systemz.jcl.editor.core.parser.rules;

import com.ibm.systemz.jcl.editor.core.ast.ASTNodeToken;

/*********************************************************************************
 * Validate an integer
 *********************************************************************************/
public class IntegerLiteralRule extends JclChainedRule {

	public IntegerLiteralRule(String errorMsg, String[] msgInserts, JclRule nextRule) {
		super(errorMsg, msgInserts, nextRule);
	}
	
	public boolean validate() {
		boolean result = true;
		// A null value, or a token of any other kind, passes.
		if (value != null) {
			ASTNodeToken tok = (ASTNodeToken) value;
			// 225: integer literal token kind
			if (tok.getIToken().getKind() == 225) {
				// A literal beyond int range, such as 2147483648, is reported as invalid
				// here.
				try {
					result = validate(Integer.parseInt(tok.toString()));
				} catch (NumberFormatException e) {
					result = false;
				}
			}
		}
		return result;
	}
	
	protected boolean validate(int integer) {
		return true;
	}
	
}
