// Stand-in for the remote-edit editor plug-in's adapter factory that shows workspace projects in
// the RSE system view (handed out by IceEditablePlugin.getEditorSystemViewAdapterFactory), which is
// not served. The RSE system view is not part of this build, so registering only marks the
// IProject adapter as registered, once.
package com.ibm.etools.icerse.editable.core;

public class EditorSystemViewAdapterFactory
{
	private boolean iProjectAdapterRegistered = false;

	public void registerIProjectAdapter()
	{
		iProjectAdapterRegistered = true;
	}
}
