package com.ibm.etools.icerse.editor.dialogs.saveas.project;

import com.ibm.etools.icerse.editable.core.IEditableRemoteFileSource;
import com.ibm.etools.icerse.editable.core.configurations.ITreeDialogProjectConfiguration;
import com.ibm.etools.icerse.editor.EditorResources;
import com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsSource;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * Tree variant. Only containers are shown, and expansion and selection are limited to ancestors of
 * the file being saved-as.
 */
public class DefaultProjectSaveAsDialogTreeConfiguration extends AbstractDefaultProjectDialogConfiguration implements ITreeDialogProjectConfiguration
{
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Examplesoft, 5724-T07," +             //$NON-NLS-1$
										" Copyright Examplesoft Inc. 2009 All rights reserved." +          //$NON-NLS-1$
										"  US Government Users Restricted Rights - Use, duplication" +//$NON-NLS-1$
										" or disclosure restricted by GSA ADP Schedule Contract with" +//$NON-NLS-1$
										" Examplesoft Inc.";                                                  //$NON-NLS-1$
	/**
	 * Get the label prompt for the selected element in the tree.
	 * @param selectedContainer the selected container
	 * @see com.ibm.etools.icerse.editable.core.configurations.ITreeDialogProjectConfiguration#getLabelPrompt(Object selectedContainer)
	 */
	public String getLabelPrompt(Object selectedContainer)
	{
		return EditorResources.getMessage("fileName");  //$NON-NLS-1$
	}

	/**
	 * Return true if the child is an IContainer.
	 * @param child the candidate child
	 * @see com.ibm.etools.icerse.editable.core.configurations.ITreeDialogProjectConfiguration#isChildAllowed(Object child)
	 */
	public boolean isChildAllowed(Object child)
	{
		// Files never appear in the tree; only projects, folders and other containers do.
		return child instanceof IContainer;
	}

	/**
	 * This is not a Quick dialog; return true.
	 */
	public boolean isDefault()
	{
		// True marks this as the default configuration, the counterpart of the quick one.
		return true;
	}

	/**
	 * Filter the ancestors of the IFile being saved-as.
	 * @see com.ibm.etools.icerse.editable.core.configurations.ITreeDialogProjectConfiguration#isOkToExpand(Object container, IEditableRemoteFileSource fileSource)
	 */
	public boolean isOkToExpand(Object container, IEditableRemoteFileSource fileSource)
	{
		// we need to find any of the ancestors that could be expanded - an IProject to Start with
		if (fileSource instanceof IEditableRemoteFileSaveAsSource) {
			IFile iFile = ((IEditableRemoteFileSaveAsSource)fileSource).getIFile();
			IProject containingProject = iFile.getProject();
			// Expands strict ancestors of the file's parent only. For /P/a/b/f.txt (4 segments),
			// containers under 3 segments (/P and /P/a) expand; /P/a/b can be selected but not
			// expanded.
			if ((container instanceof IResource) &&
			   ((IResource)container).getProject() == containingProject &&
			   ((IResource)container).getFullPath().isPrefixOf(iFile.getFullPath()) &&  // is an ancestor
			   ((IResource)container).getFullPath().segmentCount() < iFile.getFullPath().segmentCount() - 1) {
				return true;
			}
			return false;
		}
		// Other source types have no IFile to compare against, so nothing expands.
		return false;
	}

	/**
	 * Include only the ancestors of the file we are saving-as.
	 * @see com.ibm.etools.icerse.editable.core.configurations.ITreeDialogProjectConfiguration#isOkToSelect(Object selectedContainer, IEditableRemoteFileSource fileSource)
	 */
	public boolean isOkToSelect(Object selectedContainer, IEditableRemoteFileSource fileSource)
	{
		if (fileSource instanceof IEditableRemoteFileSaveAsSource) {
			IFile iFile = ((IEditableRemoteFileSaveAsSource)fileSource).getIFile();
			IProject containingProject = iFile.getProject();
			// Any ancestor in the same project, including the parent folder, is selectable. The
			// prefix test also matches the file itself, but isChildAllowed keeps files out of the
			// tree.
			if ((selectedContainer instanceof IResource) &&
			   ((IResource)selectedContainer).getProject() == containingProject &&
			   ((IResource)selectedContainer).getFullPath().isPrefixOf(iFile.getFullPath())) {
				return true;
			}
			return false;
		}
		else {
		  return false;
		}
	}
}
