// Stand-in for com.ibm.systemz.common.editor.cache.CharsetEncoding of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.cache;

import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * The host code page of a source file, and the byte lengths of its characters in that code page
 * (so that columns can be counted in bytes, as the host does).
 */
public class CharsetEncoding {

	private final String sourceCodepage;
	private final Charset charset;

	public CharsetEncoding(String sourceCodepage) {
		this.sourceCodepage = sourceCodepage;
		Charset cs = null;
		try {
			if (sourceCodepage != null)
				cs = Charset.forName(sourceCodepage);
		} catch (Exception e) {
			cs = null;
		}
		this.charset = cs;
	}

	public String getSourceCodepage() {
		return sourceCodepage;
	}

	/**
	 * True when the code page can take more than one byte for a character (DBCS, UTF-8).
	 */
	public boolean containsMultipleByteCharacters() {
		return charset != null && charset.newEncoder().maxBytesPerChar() > 1.0f;
	}

	/**
	 * The byte length, in the code page, of chars[start - 1 .. end - 2], plus one: the byte column
	 * of the character at offset end - 1 of a line that starts at offset start - 1.
	 */
	public int getByteLength(char[] chars, int start, int end) {
		int from = Math.max(0, start - 1), to = Math.min(chars.length, end - 1);
		if (to <= from)
			return 1;
		if (charset == null)
			return to - from + 1;
		CharsetEncoder encoder = charset.newEncoder();
		int bytes = 0;
		for (int i = from; i < to; i++) {
			try {
				bytes += encoder.encode(CharBuffer.wrap(chars, i, 1)).remaining();
			} catch (Exception e) {
				bytes += 1;
			}
		}
		return bytes + 1;
	}
}
