package com.ibm.etools.icerse.editor.dialogs.saveas.project;

import com.ibm.etools.icerse.editable.core.providers.IEditableObjectProvider;
import com.ibm.etools.icerse.editable.sequenceNumbers.SequenceNumberFormat;
import com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsTarget;
import com.ibm.etools.icerse.editor.IceEditorPlugin;
import com.ibm.etools.icerse.editor.providers.ISaveAsObjectProvider;

import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.RSEUIPlugin;

/**
 * Save-as target for a new file in a workspace container. The file path is fixed at construction,
 * and upload does no transfer.
 */
public class DefaultProjectSaveAsTarget implements IEditableRemoteFileSaveAsTarget
{
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Examplesoft, 5724-T07," +             //$NON-NLS-1$
										" Copyright Examplesoft Inc. 2009 All rights reserved." +          //$NON-NLS-1$
										"  US Government Users Restricted Rights - Use, duplication" +//$NON-NLS-1$
										" or disclosure restricted by GSA ADP Schedule Contract with" +//$NON-NLS-1$
										" Examplesoft Inc.";                                                  //$NON-NLS-1$
	protected SystemMessage _lastError = null;
	protected ISaveAsObjectProvider _provider;
	protected IPath _rootPath;
	protected IContainer _targetContainer;
	protected String _targetFileName;

	/**
	 * Constructor for a DefaultProjectSaveAsTarget
	 */
	public DefaultProjectSaveAsTarget(IContainer targetContainer, String newFilename, ISaveAsObjectProvider provider) {
		_targetContainer = targetContainer;
		_targetFileName = newFilename;
		// Uses the container's file-system location, not its workspace path. A container at
		// /ws/P/src with name a.txt gives /ws/P/src/a.txt. Later changes to the name are not
		// reflected.
		_rootPath = new Path(_targetContainer.getLocation()+"/"+_targetFileName); //$NON-NLS-1$
		_provider = provider;
	}

	/**
	 * @see com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsTarget#doPostSaveAsHandling()
	 */
	public boolean doPostSaveAsHandling()
	{
		return true;
	}

	/**
	 * Any post-processing after creating an IFile
	 * is already done in the DefaultProjectSaveAsSource.
	 * @see com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsTarget#doPostUploadProcessing()
	 */
	public boolean doPostUploadProcessing()
	{
		// The project refresh after upload happens in
		// DefaultProjectSaveAsSource.doPostUploadProcessing.
		return true;
	}


	/**
	 * No handling is needed before save-as; return true.
	 */
	public boolean doPreSaveAsHandling()
	{
		return true;
	}

	/**
	 * Get the display label.
	 * @return Returns null.
	 */
	public String getDisplayName()
	{
		return null;
	}

	/**
	 * Get the host on which this file resides.
	 * @return Returns "".
	 */
	public String getHostName()
	{
		return "";
	}


	/**
	 * Get the most recent error message.
	 * @return last message
	 */
	public SystemMessage getLastError()
	{
		return _lastError;
	}

	/**
	 * The default line delimiter.
	 * @return String "\n"
	 */
	public String getLineDelimiter()
	{
		return "\n"; //$NON-NLS-1$
	}

	/**
	 * Get the local code page.
	 * @return the current setting of the target container's default encoding
	 */
	public String getLocalEncoding()
	{
		try {
			// Uses the container's default charset, since the target file may not exist yet. On
			// failure, logs and falls back to UTF-8.
			return _targetContainer.getDefaultCharset();
		}
		catch (CoreException e) {
			IceEditorPlugin.logMessage(RSEUIPlugin.getPluginMessage("RSEG1003").makeSubstitution(e));           //$NON-NLS-1$
			return "UTF-8"; //$NON-NLS-1$
		}
	}

	public IEditableObjectProvider getObjectProvider()
	{
		return _provider;
	}

	/**
	 * Get the named property for the file being saved-as.
	 * Properties could include the member type - like TXT,
	 * or PF or LF.
	 * @param propertyName - e.g. "MEMBER_TYPE", "RemoteResourceName", etc.
	 * @return Returns null for now.
	 */
	public Object getProperty(String propertyName)
	{
		return null;
	}

	/**
	 * Get the host code page. No separate code page.
	 * @return null by default
	 */
	public String getRemoteEncoding()
	{
		return null;
	}


	/**
	 * Returns the list of properties that are required for upload.
	 * @see com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsTarget#getRequiredProperties()
	 */
	public Vector<String> getRequiredProperties()
	{
		// Returns null rather than an empty Vector, so callers must handle null.
		return null;
	}

	/**
	 * @return Returns null.
	 */
	public SequenceNumberFormat getSequenceNumbers()
	{
		return null;
	}

	/**
	 * Should never automatically insert sequence numbers
	 * without specifying them.
	 * @return Returns false as there are no extra annotations.
	 */
	public boolean hasSequenceNumbers()
	{
		return false;         // our project files are plain text
	}

	/**
	 * Get the fully qualified local path of the target file.
	 * @return the target file's location in OS format
	 */
	public String getWorkspaceLocation()
	{
		// Same path as built in the constructor, in OS-specific separators.
		return _rootPath.toOSString();
	}


	/**
	 * If we really want to clean up from a failure, we would delete the empty file, copyin the old file instead, if it existed.
	 * If this is the first time, it's an empty file. We don't attempt to be that ambitious
	 */
	public void handleSaveAsFailure() {
	}

	/**
	 * @see com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsTarget#isExistsOnHost()
	 */
	public boolean isExistsOnHost()
	{
		// Maps the file-system path back to a workspace file. This gives null when the location
		// lies outside every project, and the method then returns false.
		IFile iFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(_rootPath);                       // leave it to Eclipse to canonicalize
		// True only when a workspace file already exists at that location.
		if (iFile != null && iFile.exists())
		{
			return true;
		}
		return false;

	}

	/**
	 * Set the named property for the file being saved-as.
	 * Properties could include the member type - like TXT,
	 * or PF or LF.
	 * @param propertyName - e.g. "MEMBER_TYPE", "RemoteResourceName", etc.
	 * @param value - a string containing the new value. e.g.
	 * TXT (not QDDSSRC...).
	 * @return Returns true.
	 */
	public boolean setProperty(String propertyName, Object value)
	{
		// we could take action on setting the remote resource name
		//  if that was interesting to the provider/target/uploader
		return true;
	}

	/**
	 * @see com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsTarget#upload()
	 */
	public boolean upload()
	{
		// Nothing is transferred, so success is reported unconditionally.
		return true; // always true
	}
}
