package com.ibm.etools.icerse.editor.dialogs.saveas.project;

import com.ibm.etools.icerse.editor.EditorResources;
import com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsSource;
import com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsTarget;
import com.ibm.etools.icerse.editor.IceEditorPlugin;
import com.ibm.etools.icerse.editor.providers.ISaveAsObjectProvider;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.RSEUIPlugin;

/**
 * Provider for saving a workspace file into a workspace project or folder. It creates the matching
 * source and target objects.
 */
public class DefaultProjectSaveAsTreeObjectProvider implements ISaveAsObjectProvider
{
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Examplesoft, 5724-T07," +             //$NON-NLS-1$
										" Copyright Examplesoft Inc. 2009 All rights reserved." +          //$NON-NLS-1$
										"  US Government Users Restricted Rights - Use, duplication" +//$NON-NLS-1$
										" or disclosure restricted by GSA ADP Schedule Contract with" +//$NON-NLS-1$
										" Examplesoft Inc.";                                                  //$NON-NLS-1$
	public DefaultProjectSaveAsTreeObjectProvider() {}

	public IEditableRemoteFileSaveAsSource getSource(IFile file)
	{
		return new DefaultProjectSaveAsSource(file, this);
	}

	/**
	 * Create the new filename based on the current one.
	 * @param source the file properties from editor (AKA origin)
	 * @return default name for edit box on dialog
	 */
	public String getSuggestedDefaultTargetName(IEditableRemoteFileSaveAsSource source)
	{
		IFile iFile = source.getIFile();
		IContainer container = iFile.getParent();
	    String testName = iFile.getName();
	    // A single-segment relative path, so exists() tests only direct children of the container.
	    IPath newPath = new Path(testName); // separate the filename
	    String copyOfStr = EditorResources.getMessage("copyof");
	    // Each round puts the previous name into {0} of the copyof message, so names nest. It
	    // stops at the first name the container does not hold.
	    while (container.exists(newPath))
	    {
	    	testName = copyOfStr.replace("{0}", testName);//$NON-NLS-1$
	    	newPath = new Path(testName);
	    }
		// The loop only stops on an unused name, so the result never collides with an existing
		// member.
		return newPath.lastSegment();
	}

	/**
	 * Create a new name based on the current name if an IContainer, else take the name as is.
	 * @param targetContainer the IContainer in which to validate the new file (AKA origin)
	 * @param source the source file being saved-as
	 * @return default file name for edit box on dialog
	 */

	public String getSuggestedDefaultTargetName(Object targetContainer, IEditableRemoteFileSaveAsSource source)
	{
		IFile iFile = source.getIFile();
		if (targetContainer instanceof IContainer)
		{
		    String testName = iFile.getName();
		    IPath newPath = new Path(testName); // separate the filename
		    String copyOfStr = EditorResources.getMessage("copyof");
		    // Same nesting loop as above, but against the chosen target container rather than the
		    // file's own parent.
		    while (((IContainer)targetContainer).exists(newPath))
		    {
		    	testName = copyOfStr.replace("{0}", testName);//$NON-NLS-1$
		    	newPath = new Path(testName);
		    }
			return newPath.lastSegment();
		}
		// For a non-container target, returns the original name without a collision check.
		return iFile.getName();
	}

	/**
	 * Get the save-as target for this object type.
	 * It does not open or validate.
	 * @param targetContainer the IContainer to which to write the new IFile
	 * @param targetName the new file name
	 * @return the new IEditableRemoteFileSaveAsTarget object or null if not IContainer
	 */
	public IEditableRemoteFileSaveAsTarget getTarget(Object targetContainer, String targetName)
	{
		if (targetContainer instanceof IContainer) {
			return new DefaultProjectSaveAsTarget((IContainer)targetContainer, targetName, this);
		}

		// Logs the rejected type and returns null. Callers must handle a null target.
		IceEditorPlugin.logError("DefaultProjectObjectProvider:getTarget not a valid target: " + (targetContainer.getClass()));
		return null;
	}

	/**
	 * Verify whether the file belongs to a project
	 * that can be handled by this provider.
	 * @param iFile the original file
	 * @return boolean indicating whether this provider handles the file in any way
	 */
	public boolean isIFileHandled(IFile iFile)
	{
		// Accepts any file that reports a project.
		if (iFile.getProject() != null) {
			return true;
		}
		return false;
	}

	/**
	 * @return boolean if the selection results in a valid, writable target.
	 */
	public boolean validateTarget(Object targetContainer)
	{
		// Only folders and projects pass. The workspace root and files are rejected even though
		// the root is a container.
		if (!(targetContainer instanceof IFolder) && !(targetContainer instanceof IProject))
		{
			return false;                          // not our container type
		}
		else if (targetContainer instanceof IResource )
		{
			// A read-only container cannot take the new file.
			if (((IResource)targetContainer).getResourceAttributes() == null
					|| ((IResource)targetContainer).getResourceAttributes().isReadOnly()) // is readonly!
			{
				return false;
			}
		}
		return true;                         // now let getTarget do the rest of the work
	}

	/**
	 * Method validateTarget.
	 * Verify that the target container is not read-only.
	 * @see com.ibm.etools.icerse.editor.providers.ISaveAsObjectProvider#validateTarget(Object, String)
	 */
	public SystemMessage validateTarget(Object targetContainer, String targetName)
	{
		SystemMessage msg = null;

		// Unlike the boolean overload, this accepts any resource type and ignores targetName. Only
		// read-only gives RSEF1313.
		if (targetContainer instanceof IResource)
		{
			if (((IResource)targetContainer).getResourceAttributes() == null
					|| ((IResource)targetContainer).getResourceAttributes().isReadOnly()) // is readonly!
			{
				msg = RSEUIPlugin.getPluginMessage("RSEF1313");
			}
		}
		// Null means the target is accepted.
		return msg;
	}
}
