// Stand-in for the remote-edit editor plug-in's configuration of the quick save-as dialog for
// workspace projects (project picked in a combo box, one file name field),
// com.ibm.etools.icerse.editable.core.configurations.IQuickDialogProjectConfiguration, which is
// not served. The members the dialog calls.
package com.ibm.etools.icerse.editable.core.configurations;

import com.ibm.etools.icerse.editable.core.IEditableRemoteFileSource;
import com.ibm.etools.icerse.editable.dialogs.AbstractSelectRemoteObjectAPIProviderImpl;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IQuickDialogProjectConfiguration
{
	public Vector<String> getAllowedProjectNatures();

	public Vector<String> getProjectNamesToHide();

	public Vector<String> getProjectNaturesToHide();

	public void setAbstractSelectRemoteObjectAPIProviderImpl(AbstractSelectRemoteObjectAPIProviderImpl objProvImpl);

	public Control createContents(Composite parent, IEditableRemoteFileSource fileSource);

	public void setDefaultValues(Object currentSelection, IEditableRemoteFileSource fileSource);

	public boolean isOkToSelect(Object selectedContainer, IEditableRemoteFileSource fileSource);

	public SystemMessage validate(Object selectedObject);
}
