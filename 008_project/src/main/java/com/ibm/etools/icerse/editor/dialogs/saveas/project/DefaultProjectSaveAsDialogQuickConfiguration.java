package com.ibm.etools.icerse.editor.dialogs.saveas.project;

import com.ibm.etools.icerse.editable.core.IEditableRemoteFileSource;
import com.ibm.etools.icerse.editable.core.configurations.IQuickDialogProjectConfiguration;
import com.ibm.etools.icerse.editor.EditorResources;
import com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsSource;
import com.ibm.etools.icerse.editor.IceEditorPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Quick variant: the project is picked elsewhere, and this adds only a labelled filename field.
 */
public class DefaultProjectSaveAsDialogQuickConfiguration extends AbstractDefaultProjectDialogConfiguration implements IQuickDialogProjectConfiguration
{
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Examplesoft, 5724-T07," +             //$NON-NLS-1$
										" Copyright Examplesoft Inc. 2009 All rights reserved." +          //$NON-NLS-1$
										"  US Government Users Restricted Rights - Use, duplication" +//$NON-NLS-1$
										" or disclosure restricted by GSA ADP Schedule Contract with" +//$NON-NLS-1$
										" Examplesoft Inc.";                                                  //$NON-NLS-1$

	/**
	 * Created in createContents. setDefaultValues and validate both read it, so createContents
	 * must run first.
	 */
	protected Text _filenameText = null;

	/**
	 * Returns null.
	 */
	public Object getTargetContainer(Object originalObject)
	{
		return null;
	}

	/**
	 * Returns null.
	 */
	public String getTargetName(Object originalObject)
	{
		return null;
	}

	/**
	 * Set the default text for the edit field.
	 */
	public void setDefaultValues(Object currentSelection, IEditableRemoteFileSource fileSource)
	{
		// Tested before the wider interface because this class also implements it. Both branches
		// produce the IFile name.
		if (fileSource instanceof DefaultProjectSaveAsSource) {
			_filenameText.setText(((DefaultProjectSaveAsSource)fileSource).getDisplayName());
		}
		else if(fileSource instanceof IEditableRemoteFileSaveAsSource) {
			_filenameText.setText(((IEditableRemoteFileSaveAsSource)fileSource).getIFile().getName());
		}
		else {
			_filenameText.setText(fileSource.getDisplayName());
		}
	}

	/**
	 * Creates a single filename edit field with label.
	 * @param parent an SWT composite
	 * @param fileSource
	 * @return Composite where the components got placed
	 */
	public Control createContents(Composite parent, IEditableRemoteFileSource fileSource)
	{
		Composite filenameComp = new Composite(parent, SWT.NULL);
		// Two columns hold the label and then the text field. Zero margins line the row up with
		// the parent's other controls.
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		filenameComp.setLayout(layout);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		filenameComp.setLayoutData(data);

		// label
		Label fileNameLabel = new Label(filenameComp, SWT.NONE);
		fileNameLabel.setText(EditorResources.getMessage("fileName"));  //$NON-NLS-1$

		// filename text field
		_filenameText = new Text(filenameComp, SWT.BORDER);
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.verticalAlignment = GridData.CENTER;
		data.grabExcessVerticalSpace = false;
		_filenameText.setLayoutData(data);

		return filenameComp;
	}

	/**
	 * For the quick dialog, the project is selected in the combobox.
	 * We just need to determine if this IProject is one of the
	 * allowed logical projects.
	 */
	public boolean isOkToSelect(Object selectedContainer, IEditableRemoteFileSource fileSource)
	{
    	// well, we've got an IProject if nothing else but it may still not be valid
		if (selectedContainer instanceof IProject) {
			// Rebuilds the allowed project list on every call, so it reflects the current
			// workspace.
			return (getLogicalProjects().contains(selectedContainer));
		}
		return false;   // don't accept the selection
	}

	/**
	 * Validates the file name entered for the selected project.
	 */
	public SystemMessage validate(Object selectedObject)
	{
		// An empty or whitespace-only name gives ICEER0100. A non-project selection with a name
		// gives null, meaning no error.
		String actionName = _filenameText.getText();
		SystemMessage msg = null;

		// The file name cannot be empty
		if (actionName == null || actionName.trim().length() == 0)
		{
			return IceEditorPlugin.getPluginMessage("ICEER0100");
		}
		else if (selectedObject instanceof IProject)
		{
			// the full path of the target is the selected project + the file name
			IPath targetPath = new Path(((IProject)selectedObject).getFullPath().addTrailingSeparator() + actionName);
			// does this directory path fit the OS?
	        if (!targetPath.isValidPath(targetPath.removeLastSegments(1).toString())) // check the parent path
	        {
	            // Substitutes the parent path and the project name into the message.
	            return RSEUIPlugin.getPluginMessage("RSEG1105").makeSubstitution(targetPath.removeLastSegments(1).toString(), ((IProject)selectedObject).getName());
	        }
	        else if (!targetPath.isValidPath(targetPath.toString())) // check the specific path
	        {
	            msg = RSEUIPlugin.getPluginMessage("RSEG1019"); // Name not valid
	        }
		}
		// Null means the name is accepted.
		return msg;
	}

	public boolean isDefault()
	{
		// False marks this as the non-default, quick configuration.
		return false;
	}
}
