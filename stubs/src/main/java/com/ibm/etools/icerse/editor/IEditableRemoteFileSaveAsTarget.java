// Stand-in for the remote-edit editor plug-in's target side of a save-as (where the new file is
// written), com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsTarget, which is not served.
// The members the editor calls during a save-as.
package com.ibm.etools.icerse.editor;

public interface IEditableRemoteFileSaveAsTarget
{
	public String getLocalEncoding();

	public String getWorkspaceLocation();

	public boolean isExistsOnHost();

	public boolean upload();
}
