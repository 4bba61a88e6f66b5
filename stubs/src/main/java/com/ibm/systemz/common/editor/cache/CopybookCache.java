// Stand-in for com.ibm.systemz.common.editor.cache.CopybookCache of the maker's editor framework (not served).
package com.ibm.systemz.common.editor.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

/**
 * Remembers where an included member was found (per including file, member name and library) and
 * the characters read from a path, so that re-parsing does not read the member again.
 */
public class CopybookCache {

	public static class CopybookData {
		private String path;
		private char[] inputChars;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public char[] getInputChars() {
			return inputChars;
		}

		public void setInputChars(char[] inputChars) {
			this.inputChars = inputChars;
		}
	}

	private static final Map<String, String> paths = new ConcurrentHashMap<String, String>();
	private static final Map<String, char[]> chars = new ConcurrentHashMap<String, char[]>();

	private static String key(IFile srcFile, String name, String library) {
		return (srcFile == null ? "" : srcFile.getFullPath().toString()) + "|" + (library == null ? "" : library) + "|" + name;
	}

	public static void storePath(IFile srcFile, String name, String library, IPath path) {
		if (path == null)
			paths.remove(key(srcFile, name, library));
		else
			paths.put(key(srcFile, name, library), path.toString());
	}

	public static void storeChars(String path, char[] inputChars) {
		if (path != null && inputChars != null)
			chars.put(path, inputChars);
	}

	public static char[] getChars(IPath path) {
		return path == null ? null : chars.get(path.toString());
	}

	/**
	 * The cached member, or null unless both its path and its characters are known.
	 */
	public static CopybookData getCopybookData(IFile srcFile, String name, String library) {
		String path = paths.get(key(srcFile, name, library));
		if (path == null)
			return null;
		char[] c = chars.get(path);
		if (c == null)
			return null;
		CopybookData data = new CopybookData();
		data.setPath(path);
		data.setInputChars(c);
		return data;
	}
}
