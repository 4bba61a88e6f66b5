package com.ibm.etools.icerse.editor.dialogs.saveas.project;

import com.ibm.etools.icerse.editable.core.FileProperties;
import com.ibm.etools.icerse.editable.core.providers.IEditableObjectProvider;
import com.ibm.etools.icerse.editable.sequenceNumbers.SequenceNumberFormat;
import com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsSource;
import com.ibm.etools.icerse.editor.IceEditorPlugin;
import com.ibm.etools.icerse.editor.providers.ISaveAsObjectProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.RSEUIPlugin;

/**
 * Save-as source wrapping a workspace IFile. A workspace file has no host, host code page or
 * sequence numbers, so those getters return fixed values.
 */
public class DefaultProjectSaveAsSource implements IEditableRemoteFileSaveAsSource
{
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Examplesoft, 5724-T07," +             //$NON-NLS-1$
										" Copyright Examplesoft Inc. 2009 All rights reserved." +          //$NON-NLS-1$
										"  US Government Users Restricted Rights - Use, duplication" +//$NON-NLS-1$
										" or disclosure restricted by GSA ADP Schedule Contract with" +//$NON-NLS-1$
										" Examplesoft Inc.";                                                  //$NON-NLS-1$
	protected IFile     _file;
	/**
	 * Null until doPostUploadProcessing fails. Nothing in this class clears it.
	 */
	protected SystemMessage _lastError = null;
	protected ISaveAsObjectProvider _provider;
	
	/**
	 * Constructor for DefaultProjectSaveAsSource
	 */
	public DefaultProjectSaveAsSource(IFile file, ISaveAsObjectProvider provider) {
	     _file = file;
	     _provider = provider;
	}
	/**
	 * No post-processing is needed for a workspace file
	 * after save-as; return true.
	 */
	public boolean doPostSaveAsProcessing()
	{
		return true;
	}

	/**
	 * Refresh the owning project after upload.
	 */
	public boolean doPostUploadProcessing()
	{
		try {
			// Refreshes the whole project recursively so the workspace picks up what was written.
			// On failure, the message is kept in _lastError and false is returned.
			_file.getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
		}
		catch (CoreException e) {
			_lastError = RSEUIPlugin.getPluginMessage("RSEG1003").makeSubstitution(e);           //$NON-NLS-1$
			return false;
		}
		return true;
	}


	/**
	 * No preprocessing is needed before save-as
	 * for a workspace file, return true.
	 */
	public boolean doPreSaveAsProcessing()
	{
		return true;
	}

	/**
	 * Get the display label, which is the IFile name.
	 * @return the name associated with the resource object
	 */
	public String getDisplayName()
	{
		// Same value as getIFile().getName(), which the quick dialog relies on for its default
		// text.
		return _file.getName();
	}

	/**
	 * Get the file properties - like record length.
	 * @return Returns null.
	 */
	public FileProperties getFileProperties()
	{
		return null;
	}

	/**
	 * Get the host on which this file resides.
	 * @return Returns "".
	 */
	public String getHostName()
	{
		return ""; //$NON-NLS-1$
	}


	/**
	 * Get the workspace file being saved-as.
	 * @return the IFile
	 */
	public IFile getIFile()
	{
		return _file;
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
	 * The default line delimiter for non-MS Windows projects.
	 * @return String "\n"
	 */
	public String getLineDelimiter()
	{
		// Fixed "\n" whatever the platform or the file's current delimiters.
		return "\n"; //$NON-NLS-1$
	}

	/**
	 * Get the local code page.
	 * @return the current setting of the local file's local encoding
	 */
	public String getLocalEncoding()
	{
		try {
			// On failure, logs and falls back to UTF-8, so callers always get an encoding name.
			return _file.getCharset();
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
	 * Get the host code page.
	 * @return null by default
	 */
	public String getRemoteEncoding()
	{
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
		return false;
	}

	/**
	 * Get the fully qualified pathname including the
	 * workspace name and file name.
	 * e.g. L:\MyProject\mytestfile.cpp
	 * @return String fully qualified local name
	 */
	public String getWorkspaceLocation()
	{
		// Converts the file's file-system location to OS-specific separators.
		return _file.getLocation().toOSString();
	}

	/**
	 * If we really want to clean up from a failure, we would delete the empty file, copyin the old file instead, if it existed.
	 * If this is the first time, it's an empty file. We don't attempt to be that ambitious
	 */
	public void handleSaveAsFailure()
	{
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
}
