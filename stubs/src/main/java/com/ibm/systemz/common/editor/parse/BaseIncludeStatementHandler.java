// Stand-in for com.ibm.systemz.common.editor.parse.BaseIncludeStatementHandler of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.parse;

import com.ibm.systemz.common.editor.cache.CharsetEncoding;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Handles the include statements of a language: the subclass parses a statement (S) and lexes the
 * included member into a child stream; this class runs that now, or in a background job when the
 * lexer asks for it.
 */
public abstract class BaseIncludeStatementHandler<T extends SectionedLexer, S> {

	protected CharsetEncoding encodingCache;

	public abstract S parseCpyStmt(char[] inputChars, int startOffset, T lexer, CharsetEncoding encodingCache);

	public abstract IStatus doLexCpyBook(S statement, T lexer, IProgressMonitor monitor);

	public abstract CopybookLexerJob<T, S> getCopybookLexerJob(T lexer, boolean create);

	public void lexCpyBook(S statement, T lexer) {
		if (lexer.isBackgroundCopybook()) {
			CopybookLexerJob<T, S> job = getCopybookLexerJob(lexer, true);
			job.add(statement, lexer);
			job.schedule();
		} else {
			getCopybookLexerJob(lexer, false);
			doLexCpyBook(statement, lexer, new NullProgressMonitor());
		}
	}

	public void setCharsetEncodingCache(CharsetEncoding encodingCache) {
		this.encodingCache = encodingCache;
	}

	/**
	 * An encoding cache of the same code page for a lexer on another thread.
	 */
	public CharsetEncoding getThreadSafeCharsetEncodingCache() {
		return encodingCache == null ? null : new CharsetEncoding(encodingCache.getSourceCodepage());
	}
}
