// Stand-in for RSE's message object, org.eclipse.rse.services.clientserver.messages.SystemMessage,
// which is not served here: a message ID and its text, with %1, %2, ... substituted in place.
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessage
{
	private final String id;
	private String text;

	public SystemMessage(String id, String text)
	{
		this.id = id;
		this.text = text;
	}

	public SystemMessage makeSubstitution(Object... subs)
	{
		for (int i = 0; i < subs.length; i++) {
			text = text.replace("%" + (i + 1), String.valueOf(subs[i])); //$NON-NLS-1$
		}
		return this;
	}

	public String getFullMessageID()
	{
		return id;
	}

	public String toString()
	{
		return id + ": " + text; //$NON-NLS-1$
	}
}
