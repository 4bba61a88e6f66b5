package com.ibm.systemz.jcl.editor.core.parser.rules;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;

/******************************************************************************
 * A JclRule that can be used chained with others. It may specify its own
 * criteria for whether it should be chained with other rules. If chaining
 * is specified and the previous rule fails, the next rule will not be
 * applied, but the error from the first rule will be reported.
 ******************************************************************************/
public abstract class JclChainedRule extends JclRule {

	/**
	 * May be null, which ends the chain.
	 */
	private JclRule nextRule;

	public void setParser(JclParser parser) {
	   	super.setParser(parser);
	   	// The parser is passed down the chain. Any rule left without one would throw in
	   	// issueError.
	   	if (nextRule != null) {
	   		nextRule.setParser(parser);
	   	}
	}
	
	public JclChainedRule(String errorMsg, String[] msgInserts, JclRule nextRule) {
		super(errorMsg, msgInserts);
		this.nextRule = nextRule;
	}
	
	public boolean apply(Object value) {

		// Runs this rule first and reports its own error when it fails.
		super.apply(value);

		if (shouldContinue() && nextRule != null) {
			// The result of the next rule replaces passed. So the chain returns its last executed
			// rule's outcome, and the first failure stops it.
			passed = nextRule.apply(value);
		}
		return passed;
	}
	
	/******************************************************************************
	 * @return	true if this and any previous rules passed and 
	 * 			therefore it is valid to continue applying the
	 * 			next rule in the chain.
	 * 			Subclasses may override this boolean test if
	 * 			necessary to add additional criteria for 
	 * 			continuing.
	 ******************************************************************************/
	public boolean shouldContinue(){
		return passed;
	}
}
