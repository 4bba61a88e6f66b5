// Stand-in for the remote-edit editor plug-in's view of the file being edited,
// com.ibm.etools.icerse.editable.core.IEditableRemoteFileSource, which is not served.
// The members called of a source.
package com.ibm.etools.icerse.editable.core;

public interface IEditableRemoteFileSource
{
	public String getDisplayName();

	public String getLineDelimiter();

	public String getLocalEncoding();

	public String getWorkspaceLocation();
}
