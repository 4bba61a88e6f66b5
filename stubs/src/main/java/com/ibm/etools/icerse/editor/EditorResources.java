// Stand-in for the remote-edit editor plug-in's translated strings,
// com.ibm.etools.icerse.editor.EditorResources, which is not served. The strings are read from
// EditorResources.properties beside this class.
package com.ibm.etools.icerse.editor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class EditorResources
{
	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.ibm.etools.icerse.editor.EditorResources"); //$NON-NLS-1$

	public static String getMessage(String key)
	{
		try {
			return bundle.getString(key);
		}
		catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
