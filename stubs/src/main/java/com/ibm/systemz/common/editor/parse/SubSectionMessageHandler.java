// Stand-in for com.ibm.systemz.common.editor.parse.SubSectionMessageHandler of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.parse;

import java.text.MessageFormat;

import lpg.runtime.IMessageHandler;

/**
 * Message handler of an included section: a message reported inside the section is passed to the
 * handler of the including stream, placed on the including statement (startOffset..endOffset) and
 * worded with the embedded message, {0} being the original text and {1} its line in the section.
 */
public class SubSectionMessageHandler extends MessageHandler {

	protected SectionedPrsStream prsStream;
	protected int startOffset;
	protected int endOffset;
	protected String embeddedMessage = "{0}";

	public SubSectionMessageHandler(SectionedPrsStream prsStream, int startOffset, int endOffset) {
		this.prsStream = prsStream;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	public void setEmbeddedMessage(String embeddedMessage) {
		this.embeddedMessage = embeddedMessage;
	}

	public void handleMessage(int errorCode, int[] msgLocation, int[] errorLocation, String filename, String[] errorInfo) {
		super.handleMessage(errorCode, msgLocation, errorLocation, filename, errorInfo);
		SectionedPrsStream parent = prsStream.getParent();
		IMessageHandler target = parent == null ? null : parent.getILexStream().getMessageHandler();
		if (target == null)
			return;
		StringBuilder text = new StringBuilder();
		if (errorInfo != null)
			for (String s : errorInfo)
				if (s != null)
					text.append(text.length() == 0 ? "" : " ").append(s);
		String msg = MessageFormat.format(embeddedMessage, text.toString(), Integer.toString(msgLocation[START_LINE_INDEX]));
		int[] location = parent.getILexStream().getLocation(startOffset, endOffset);
		target.handleMessage(errorCode, location, location, parent.getFileName(), new String[] { msg });
	}
}
