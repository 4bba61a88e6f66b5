// Stand-in for com.ibm.systemz.common.editor.parse.AdjunctExt of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.parse;

import lpg.runtime.Adjunct;
import lpg.runtime.IPrsStream;

/**
 * An LPG adjunct with flag bits that mark a stretch of adjuncts standing for a section
 * (1: first of the section, 4: inside it, 2: last of it).
 */
public class AdjunctExt extends Adjunct {
	private int flags;

	public AdjunctExt(IPrsStream prsStream, int startOffset, int endOffset, int kind, int flags) {
		super(prsStream, startOffset, endOffset, kind);
		this.flags = flags;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
