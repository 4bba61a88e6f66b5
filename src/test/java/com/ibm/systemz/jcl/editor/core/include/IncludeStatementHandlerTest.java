package com.ibm.systemz.jcl.editor.core.include;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.systemz.jcl.editor.core.ast.JclStatement;
import com.ibm.systemz.jcl.editor.core.ast.JclStatementList;
import com.ibm.systemz.jcl.editor.core.ast.SetStatement;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;
import com.ibm.systemz.jcl.editor.core.parser.JclLexerImpl;
import com.ibm.systemz.jcl.editor.core.parser.JclParserImpl;
import com.ibm.systemz.jcl.editor.core.parser.JclPrsStream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;

/**
 * An INCLUDE statement, read by IncludeStatementHandler while the JCL is lexed, is resolved
 * by IncludeProviderManager and DefaultIncludeProvider in the project of the deck, with the
 * libraries of the deck's JCLLIB statement. The Eclipse workspace is the host: a small stand-in
 * workspace serves the files here.
 */
class IncludeStatementHandlerTest {

	/** Files of the stand-in workspace, by full path. */
	private static final Map<String, String> FILES = Map.of(
			"/P/JCL/DECK.jcl", "",
			"/P/PROCLIB/SETS.jcl", "//         SET HLQ=PROD\n");

	@Test
	void includeMemberIsFoundThroughTheProviders() {
		String deck = String.join("\n",
				"//J        JOB 1",
				"//         JCLLIB ORDER=(MY.PROCLIB)",
				"//INC1     INCLUDE MEMBER=SETS     SYMBOLS OF THE JOB",
				"//S1       EXEC PGM=IEFBR14", "");
		IncludeStatementHandler handler = new IncludeStatementHandler();
		JclLexerImpl lexer = new JclLexerImpl(deck.toCharArray(), "/P/JCL/DECK.jcl", handler);
		JclPrsStream tokens = new JclPrsStream(lexer);
		lexer.lexer(tokens);
		// the INCLUDE statement became adjuncts, its comment ends at its line: the EXEC is lexed
		assertEquals("IEFBR14", tokens.getTokenAt(tokens.getSize() - 2).toString());

		// the statement as the lexer hands it to the handler when it meets the INCLUDE
		IncludeStatement include = handler.parseCpyStmt(deck.toCharArray(), deck.indexOf("//INC1"), lexer, null);
		assertNotNull(include);
		assertEquals("SETS", include.getIncludeMember().toString());
		assertEquals("(MY.PROCLIB)", include.getJclLibStatementInDeck());

		// no include provider factories are contributed here: the manager takes the default provider
		IncludeProviderManager.factories = new LinkedList<IIncludeProviderFactory>();
		IIncludeProvider provider = IncludeProviderManager.getIncludeProvider(include, (IProject) resource("/P"),
				(IFile) resource("/P/JCL/DECK.jcl"), null, false, 73);
		assertInstanceOf(DefaultIncludeProvider.class, provider);
		assertEquals("/P/PROCLIB/SETS.jcl", provider.getPath());
		assertEquals("(MY.PROCLIB)", ((AbstractIncludeProvider) provider).getLibrary());

		// the member's JCL, lexed and parsed as the handler does for the including deck
		JclLexerImpl child = new JclLexerImpl(provider.getInputChars(), provider.getPath(), handler);
		JclParserImpl parser = new JclParserImpl(child);
		child.lexer(parser.getIPrsStream());
		JclStatementList member = (JclStatementList) parser.parser();
		assertInstanceOf(SetStatement.class, ((JclStatement) member.getJclStatementAt(0)).getSetStatement());
	}

	@Test
	void unreadableIncludeOfADeckWithoutJcllibIsClosedAndLeftUnread() {
		String deck = "//INC1     INCLUDE MEMBER=SETS\n";
		IncludeStatementHandler handler = new IncludeStatementHandler();
		JclLexerImpl lexer = new JclLexerImpl(deck.toCharArray(), "/P/JCL/DECK.jcl", handler);
		lexer.lexer(new JclPrsStream(lexer));
		IncludeStatement include = handler.parseCpyStmt(deck.toCharArray(), 0, lexer, null);
		assertNull(include.getJclLibStatementInDeck());

		// the member's charset is not one this JVM knows: reading it fails
		boolean[] closed = { false };
		IIncludeProvider provider = new DefaultIncludeProvider(include, (IProject) resource("/P"),
				(IFile) resource("/P/JCL/DECK.jcl"), null, false, 73) {
			@Override
			protected InputStream getInputStream() {
				return new ByteArrayInputStream(new byte[0]) {
					@Override
					public void close() {
						closed[0] = true;
					}
				};
			}

			@Override
			protected String getCharset() {
				return "X-NO-SUCH-CHARSET";
			}
		};
		assertNull(provider.getInputChars());
		assertTrue(closed[0]);
	}

	@Test
	void continuedIncludeBeforeANullStatementAtTheEndIsLexed() {
		// the last line is the null statement, with no line end after it
		String deck = String.join("\n", "//J        JOB 1", "//INC1     INCLUDE MEMBER=SETS,", "//");
		IncludeStatementHandler handler = new IncludeStatementHandler();
		JclLexerImpl lexer = new JclLexerImpl(deck.toCharArray(), "/P/JCL/DECK.jcl", handler);
		JclPrsStream tokens = new JclPrsStream(lexer);
		lexer.lexer(tokens);
		assertEquals("//", tokens.getTokenAt(tokens.getSize() - 2).toString());

		IncludeStatement include = handler.parseCpyStmt(deck.toCharArray(), deck.indexOf("//INC1"), lexer, null);
		assertEquals("SETS", include.getIncludeMember().toString());
	}

	/** A resource of the stand-in workspace: a project, folder or file at the path. */
	static IResource resource(String path) {
		return resource(path, FILES.containsKey(path));
	}

	/** A file handle (that may not exist), or a project or folder. */
	static IResource resource(String path, boolean file) {
		int type = file ? IResource.FILE : path.lastIndexOf('/') == 0 ? IResource.PROJECT : IResource.FOLDER;
		Class<?> kind = file ? IFile.class : type == IResource.PROJECT ? IProject.class : IFolder.class;
		return (IResource) Proxy.newProxyInstance(IResource.class.getClassLoader(), new Class<?>[] { kind }, (proxy, m, args) -> {
			switch (m.getName()) {
			case "getType": return type;
			case "exists": return FILES.containsKey(path) || !file && FILES.keySet().stream().anyMatch(f -> f.startsWith(path + "/"));
			case "getName": return path.substring(path.lastIndexOf('/') + 1);
			case "getFullPath": return new Path(path);
			case "getFile": return resource(path + "/" + args[0], true);
			case "members": return members(path);
			case "getContents": return new ByteArrayInputStream(FILES.get(path).getBytes(StandardCharsets.UTF_8));
			case "getCharset": return "UTF-8";
			case "getProject": return resource(path.substring(0, path.indexOf('/', 1) < 0 ? path.length() : path.indexOf('/', 1)));
			case "getWorkspace": return workspace();
			case "equals": return args[0] instanceof IResource && path.equals(((IResource) args[0]).getFullPath().toString());
			case "hashCode": return path.hashCode();
			case "toString": return path;
			}
			return m.getReturnType() == boolean.class ? (Object) false : null;
		});
	}

	private static IResource[] members(String path) {
		List<IResource> members = new ArrayList<IResource>();
		FILES.keySet().stream().filter(f -> f.startsWith(path + "/")).map(f -> f.substring(0, f.indexOf('/', path.length() + 1) < 0
				? f.length() : f.indexOf('/', path.length() + 1))).distinct().sorted().forEach(p -> members.add(resource(p)));
		return members.toArray(new IResource[0]);
	}

	private static IWorkspace workspace() {
		IWorkspaceRoot root = (IWorkspaceRoot) Proxy.newProxyInstance(IWorkspaceRoot.class.getClassLoader(),
				new Class<?>[] { IWorkspaceRoot.class }, (proxy, m, args) -> m.getName().equals("findFilesForLocationURI") ? new IFile[0] : null);
		return (IWorkspace) Proxy.newProxyInstance(IWorkspace.class.getClassLoader(), new Class<?>[] { IWorkspace.class },
				(proxy, m, args) -> m.getName().equals("getRoot") ? root : null);
	}
}
