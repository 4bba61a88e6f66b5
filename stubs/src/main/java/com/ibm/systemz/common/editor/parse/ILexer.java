// Stand-in for com.ibm.systemz.common.editor.parse.ILexer of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.parse;

import lpg.runtime.ILexStream;

public interface ILexer {
	public ILexStream getILexStream();

	public int[] getKeywordKinds();
}
