package com.ibm.systemz.jcl.editor.core.parser.rules;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;

import java.text.MessageFormat;

import lpg.runtime.IAst;

/******************************************************************************
 * Base class for all JCL grammar rules
 ******************************************************************************/
public abstract class JclRule {

	/**
	 * true until apply runs.
	 */
	protected boolean passed = true;
	
	protected JclParser parser = null;
    protected Object value;
	protected String errorMsg;
	protected Object[] msgInserts;

	public void setParser(JclParser parser) {
		this.parser = parser;
	}
	
	public JclRule(String errorMsg, String[] msgInserts) {
		this.errorMsg = errorMsg;
		this.msgInserts = msgInserts;
	}

	/**
	 * Perform the rule on the value object
	 * @param value	The value used for the test
	 * @return		True if the test succeeded
	 */
	public boolean apply(Object value) {
	    // Stored before validate, because validate reads the field.
	    this.value = value;
		passed = validate();
	    if (!passed) {
		   	issueError();
	    }
	    return passed;
	}

	public abstract boolean validate();
	
	public void issueError() {
		// Needs setParser first, and value must be an IAst. Inserts fill {0}, {1} and so on in
		// order.
		parser.emitError((IAst) value, MessageFormat.format(errorMsg, msgInserts));
	}
	
}
