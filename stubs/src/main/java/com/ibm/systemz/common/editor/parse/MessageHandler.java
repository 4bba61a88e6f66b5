// Stand-in for com.ibm.systemz.common.editor.parse.MessageHandler of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.parse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lpg.runtime.IMessageHandler;

/**
 * Collects the messages the lexer and parser report (the editor turns them into markers).
 */
public class MessageHandler implements IMessageHandler {

	/**
	 * One reported message: start line and column, and its text.
	 */
	public static class Message {
		public final int line;
		public final int column;
		public final String text;

		Message(int line, int column, String text) {
			this.line = line;
			this.column = column;
			this.text = text;
		}

		public String toString() {
			return line + ":" + column + " " + text;
		}
	}

	private final List<Message> messages = Collections.synchronizedList(new ArrayList<Message>());

	public void handleMessage(int errorCode, int[] msgLocation, int[] errorLocation, String filename, String[] errorInfo) {
		StringBuilder text = new StringBuilder();
		if (errorInfo != null)
			for (String s : errorInfo)
				if (s != null)
					text.append(text.length() == 0 ? "" : " ").append(s);
		messages.add(new Message(msgLocation[START_LINE_INDEX], msgLocation[START_COLUMN_INDEX], text.toString()));
	}

	public List<Message> getMessages() {
		return messages;
	}
}
