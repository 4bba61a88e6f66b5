// Stand-in for the lexer event listener type of the maker's editor framework com.ibm.systemz.common.editor.parse (not served).
package com.ibm.systemz.common.editor.parse;

/**
 * Told of lexer and parser events ("LEXING_COMPLETE", "PARSING_COMPLETE", "COPYBOOK_NOT_FOUND",
 * "COPYBOOK_RECURSIVE_IGNORED") with their detail.
 */
public interface IEventListener {
	public void event(String type, Object info);
}
