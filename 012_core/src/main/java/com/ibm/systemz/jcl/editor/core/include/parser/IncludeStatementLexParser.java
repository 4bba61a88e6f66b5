/*
 * Extends the LPG LexParser so that token-stream resets during a parse started at an offset rewind
 * to that start, while stopNow resets to any given offset.
 */
package com.ibm.systemz.jcl.editor.core.include.parser;

import lpg.runtime.LexParser;
import lpg.runtime.Monitor;

public class IncludeStatementLexParser extends LexParser {

	private int startOffset = -1;
	
	public void parseCharacters(Monitor monitor, int start) {
		// The start is kept only for the length of this parse; the reset to -1 afterwards restores
		// normal reset behaviour.
		startOffset = start;
		super.parseCharacters(monitor);
		startOffset = -1;
	}
	

	public void resetTokenStream(int offset) {
		if (startOffset == -1)
			super.resetTokenStream(offset);
		else 
			super.resetTokenStream(startOffset);
	}
	
	public void stopNow(int offset) {
		super.resetTokenStream(offset);
	}
	
}
