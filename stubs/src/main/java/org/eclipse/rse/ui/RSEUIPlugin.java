// Stand-in for RSE's UI plug-in class, org.eclipse.rse.ui.RSEUIPlugin, which is not served here.
// Only its messages, read from RSEUIMessages.properties beside this class.
package org.eclipse.rse.ui;

import java.util.ResourceBundle;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class RSEUIPlugin
{
	private static final ResourceBundle messages = ResourceBundle.getBundle("org.eclipse.rse.ui.RSEUIMessages"); //$NON-NLS-1$

	public static SystemMessage getPluginMessage(String msgId)
	{
		return new SystemMessage(msgId, messages.getString(msgId));
	}
}
