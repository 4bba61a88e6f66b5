package com.ibm.systemz.jcl.editor.core.parser;

import com.ibm.systemz.jcl.editor.core.parse.JclKWLexer;

import java.util.HashMap;
import java.util.HashSet;

public class JclParseUtilities {
	private static final HashMap<String, String> ruleToKeywordOverrideTable;
	private static final HashSet<Integer> jclKeywords;
	
	/**
	 * One keyword lexer, made without input, serves every lookup; each lookup rebinds its input
	 * first.
	 */
	private static JclKWLexer jclKWLexer = new JclKWLexer(null, 57);
	static {
		int[] kinds = jclKWLexer.getKeywordKinds();
		jclKeywords = new HashSet<Integer>(kinds.length);
		for (int kind : kinds) {
			// Kind 57 is the identifier kind, so leaving it out means plain words are not counted
			// as keywords.
			if(kind != 57) {
				jclKeywords.add(new Integer(kind));
			}
		}
		// Nothing in this class adds entries, so lookups fall through to the keyword lexer.
		ruleToKeywordOverrideTable = new HashMap<String, String>(360);
	}
	
	/**
	 * 
	 * @param type
	 * @return true if the type is a keyword type (another way to think of it is
	 *         "return true if the value is a terminal symbol in the grammar")
	 */
	public static boolean isKeywordType(int type) {
		return jclKeywords.contains(type);
	}
	
	public static String getKeywordForRuleName(String ruleName) {
		String retval = ruleToKeywordOverrideTable.get(ruleName);
		if (retval == null) {
			jclKWLexer.setInputChars(ruleName.toCharArray());
			// The end offset is inclusive: "EXEC" is lexed as (0, 3). An empty name gives (0, -1).
			int type = jclKWLexer.lexer(0, ruleName.length() - 1);
			if (jclKeywords.contains(type)) {
				// The result is the upper-cased, trimmed name, or null when the name is not a
				// keyword.
				retval = ruleName.toUpperCase().trim();
			}
		}
		return retval;
	}
}
