// Stand-in for com.ibm.systemz.common.editor.parse.IParseController of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.parse;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * What the editor asks of a language's parse controller.
 */
public interface IParseController {
	public void initialize(IPath filePath, IProject project, MessageHandler handler);

	public Object parse(String input, IProgressMonitor monitor);

	public ISourcePositionLocator getSourcePositionLocator();

	public IPath getPath();
}
