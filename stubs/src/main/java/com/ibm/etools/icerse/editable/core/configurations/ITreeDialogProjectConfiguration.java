// Stand-in for the remote-edit editor plug-in's configuration of the tree save-as dialog for
// workspace projects and folders,
// com.ibm.etools.icerse.editable.core.configurations.ITreeDialogProjectConfiguration, which is not
// served. The members the dialog calls.
package com.ibm.etools.icerse.editable.core.configurations;

import com.ibm.etools.icerse.editable.core.IEditableRemoteFileSource;
import com.ibm.etools.icerse.editable.dialogs.AbstractSelectRemoteObjectAPIProviderImpl;

import java.util.Vector;

public interface ITreeDialogProjectConfiguration
{
	public Vector<String> getAllowedProjectNatures();

	public Vector<Object> getLogicalProjects();

	public Vector<String> getProjectNamesToHide();

	public Vector<String> getProjectNaturesToHide();

	public void setAbstractSelectRemoteObjectAPIProviderImpl(AbstractSelectRemoteObjectAPIProviderImpl objProvImpl);

	public boolean isChildAllowed(Object child);

	public boolean isOkToExpand(Object container, IEditableRemoteFileSource fileSource);

	public boolean isOkToSelect(Object selectedContainer, IEditableRemoteFileSource fileSource);
}
