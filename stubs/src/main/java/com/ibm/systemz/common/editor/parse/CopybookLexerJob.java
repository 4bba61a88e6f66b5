// Stand-in for the copybook lexer job of the maker's editor framework com.ibm.systemz.common.editor.parse (not served).
package com.ibm.systemz.common.editor.parse;

import java.util.LinkedList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A background job that lexes queued include statements through their handler.
 */
public class CopybookLexerJob<T extends SectionedLexer, S> extends Job {

	private final BaseIncludeStatementHandler<T, S> handler;
	private final LinkedList<Object[]> queue = new LinkedList<Object[]>();

	public CopybookLexerJob(String name, BaseIncludeStatementHandler<T, S> handler) {
		super(name);
		this.handler = handler;
		setSystem(true);
	}

	public void add(S statement, T lexer) {
		synchronized (queue) {
			queue.add(new Object[] { statement, lexer });
		}
	}

	@SuppressWarnings("unchecked")
	protected IStatus run(IProgressMonitor monitor) {
		while (true) {
			Object[] next;
			synchronized (queue) {
				if (queue.isEmpty())
					return Status.OK_STATUS;
				next = queue.removeFirst();
			}
			if (monitor.isCanceled())
				return Status.CANCEL_STATUS;
			handler.doLexCpyBook((S) next[0], (T) next[1], monitor);
		}
	}
}
