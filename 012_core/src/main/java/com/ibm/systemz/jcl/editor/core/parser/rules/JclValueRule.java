package com.ibm.systemz.jcl.editor.core.parser.rules;

import com.ibm.systemz.jcl.editor.core.ast.ASTNodeToken;
import com.ibm.systemz.jcl.editor.core.ast.ComboSymbolic;
import com.ibm.systemz.jcl.editor.core.ast.IDatasetname;
import com.ibm.systemz.jcl.editor.core.ast.IntegerLiteral;
import com.ibm.systemz.jcl.editor.core.ast.JclSubParmsValue;
import com.ibm.systemz.jcl.editor.core.ast.JclValue;
import com.ibm.systemz.jcl.editor.core.parser.JclValueType;

/******************************************************************************
 * A JclRule that works on a JclValue AST Node. Subclasses can override
 * validate() methods to perform the operation of interest
 ******************************************************************************/
public class JclValueRule extends JclChainedRule {

	public JclValueRule(String errorMsg, String[] msgInserts, JclRule nextRule) {
		super(errorMsg, msgInserts, nextRule);
	}
	
	/**
	 *  Perform the validation based on the value type from the JclValue
	 */
	public boolean validate() {
		
		boolean result = true;

		if (value != null) {
			// value must be a JclValue, otherwise a ClassCastException is thrown.
			JclValue v = (JclValue) value;
			switch (v.getValueType()) {
				// INTEGER goes to the IntegerLiteral overload, which by default hands its value on to
				// validate(int).
				case INTEGER: result = validate(v.getIntegerLiteral()); break;
				case IDENTIFIER: result = validateId(v.getIdentifier()); break;
				case KEYWORD: result = validateKw(v.getKeyword()); break;
				// Only the string's text is checked.
				case STRING: result = validate(v.getStringLiteral().getString()); break;
				case SYMBOLIC: result = validateSym(v.getSymbolic()); break;
				case COMBOSYMBOLIC: result = validate(v.getComboSymbolic()); break;
				case VALUELIST: result = validate(v.getJclSubParmsValue()); break;
				// Types with no case keep result true.
				default: break;
			}
		}
		return result;
	}
	
	/**
	 * The defaults accept everything, so subclasses override only the cases they restrict.
	 */
	protected boolean validate(int integer) { return true; }
	
	protected boolean validate(IntegerLiteral integerLiteral) {
		// A literal beyond int range fails as a value out of range.
		try { return validate(Integer.parseInt(integerLiteral.toString())); } catch (NumberFormatException e) { return false; }
	}
	
	protected boolean validate(String stringLiteral) { return true; }
	
	protected boolean validate(ASTNodeToken identifier) {
		// 57: identifier token kind, 4: symbolic token kind
		if (identifier.getLeftIToken().getKind() == 57) {
			return validateId(identifier);
		} else if (identifier.getLeftIToken().getKind() == 4) {
			return validateSym(identifier);
		} else {
			return validateKw(identifier);
		}
	}
	
	protected boolean validateId(ASTNodeToken identifier) { return true; }
	protected boolean validateKw(ASTNodeToken kwIdent) { return true; }
	protected boolean validateSym(ASTNodeToken symIdent) { return true; }
	
	protected boolean validate(IDatasetname partitionedDatasetname) { return true; }
	
	protected boolean validate(ComboSymbolic comboSymbolic)  {return true;}
	
	protected boolean validate(JclSubParmsValue jclValueList) { return true; }
}
