// Stand-in for com.ibm.ftt.common.tracing.Trace, the tracing helper of the maker's editor framework (not served).
package com.ibm.ftt.common.tracing;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Trace switches per plug-in id. A level is set with setTraceLevel, or read once from the Eclipse
 * debug option "id/debug/level" (when the platform runs) or the system property "id.trace.level".
 * 0 is off; 1 fine, 2 finer, 3 finest. A message is written when its level is at or below the
 * level of its id: to the plug-in's log when the platform runs, else to System.out.
 */
public class Trace {

	private static final Map<String, Integer> levels = new ConcurrentHashMap<String, Integer>();

	public static void setTraceLevel(String id, int level) {
		levels.put(id, level);
	}

	public static int getTraceLevel(String id) {
		Integer level = levels.get(id);
		if (level == null) {
			String value = null;
			try {
				if (Platform.isRunning())
					value = Platform.getDebugOption(id + "/debug/level");
			} catch (Throwable t) {
				// the platform classes are there, the framework is not
			}
			if (value == null)
				value = System.getProperty(id + ".trace.level");
			int l = 0;
			try {
				if (value != null)
					l = Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				l = 0;
			}
			level = l;
			levels.put(id, level);
		}
		return level;
	}

	public static void trace(Object clazz, String id, int level, String message, Throwable t) {
		if (level > getTraceLevel(id))
			return;
		String source = clazz == null ? "" : (clazz instanceof Class ? ((Class<?>) clazz).getName() : clazz.getClass().getName());
		String text = "[" + id + ":" + level + "] " + source + ": " + message;
		ILog log = null;
		try {
			if (Platform.isRunning())
				log = Platform.getLog(Platform.getBundle(id));
		} catch (Throwable e) {
			log = null;
		}
		if (log != null) {
			log.log(new Status(IStatus.INFO, id, text, t));
		} else {
			System.out.println(text);
			if (t != null)
				t.printStackTrace(System.out);
		}
	}
}
