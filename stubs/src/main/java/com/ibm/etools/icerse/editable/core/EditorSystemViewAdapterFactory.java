// Stand-in for the remote-edit editor plug-in's adapter factory that shows workspace projects in
// the RSE system view (handed out by IceEditablePlugin.getEditorSystemViewAdapterFactory), which is
// not served. The RSE system view is not part of this build, so there is nothing to register the
// IProject adapter with.
package com.ibm.etools.icerse.editable.core;

public class EditorSystemViewAdapterFactory
{
	public void registerIProjectAdapter()
	{
	}
}
