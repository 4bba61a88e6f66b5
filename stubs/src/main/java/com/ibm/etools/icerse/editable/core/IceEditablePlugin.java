// Stand-in for the remote-edit editor's core plug-in class,
// com.ibm.etools.icerse.editable.core.IceEditablePlugin, which is not served. Only the adapter
// factory the save-as dialog configurations use.
package com.ibm.etools.icerse.editable.core;

public class IceEditablePlugin
{
	private static final EditorSystemViewAdapterFactory adapterFactory = new EditorSystemViewAdapterFactory();

	public static EditorSystemViewAdapterFactory getEditorSystemViewAdapterFactory()
	{
		return adapterFactory;
	}
}
