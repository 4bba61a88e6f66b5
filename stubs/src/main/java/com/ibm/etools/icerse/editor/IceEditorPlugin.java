// Stand-in for the remote-edit editor plug-in class, com.ibm.etools.icerse.editor.IceEditorPlugin,
// which is not served. Its messages come from IceEditorMessages.properties beside this class; the
// Eclipse error log is not running here, so logging goes to the Java platform logger.
package com.ibm.etools.icerse.editor;

import java.lang.System.Logger.Level;
import java.util.ResourceBundle;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class IceEditorPlugin
{
	private static final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.etools.icerse.editor.IceEditorMessages"); //$NON-NLS-1$
	private static final System.Logger log = System.getLogger("com.ibm.etools.icerse.editor"); //$NON-NLS-1$

	public static SystemMessage getPluginMessage(String msgId)
	{
		return new SystemMessage(msgId, messages.getString(msgId));
	}

	public static void logMessage(SystemMessage msg)
	{
		log.log(Level.WARNING, msg.toString());
	}

	public static void logError(String text)
	{
		log.log(Level.ERROR, text);
	}
}
