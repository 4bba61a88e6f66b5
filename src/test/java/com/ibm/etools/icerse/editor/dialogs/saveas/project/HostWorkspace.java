package com.ibm.etools.icerse.editor.dialogs.saveas.project;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Assumptions;
import org.osgi.framework.BundleContext;

/**
 * The host's part for the tests: Eclipse's workspace does not run in a plain JUnit run, so projects,
 * folders and files over a directory are java.lang.reflect.Proxy handles answering the few IResource
 * methods the save-as classes call. Like the workspace, it sees the disk as of its last refresh.
 */
final class HostWorkspace {
    final Path dir;
    String charset = "UTF-8";
    private final Set<IPath> known = new TreeSet<>((a, b) -> a.toString().compareTo(b.toString()));
    private final Map<String, Object> handles = new HashMap<>();

    /** Creates the given files and folders (ending in "/") under dir and reads them in. */
    HostWorkspace(Path dir, String... paths) throws IOException {
        this.dir = dir;
        for (String p : paths) {
            Path loc = dir.resolve(p);
            Files.createDirectories(p.endsWith("/") ? loc : loc.getParent());
            if (!p.endsWith("/")) Files.createFile(loc);
        }
        refresh(IPath.ROOT);
    }

    IProject project(String name) { return handle(IProject.class, IPath.fromPortableString("/" + name)); }
    IFolder folder(String path) { return handle(IFolder.class, IPath.fromPortableString(path)); }
    IFile file(String path) { return handle(IFile.class, IPath.fromPortableString(path)); }

    private void refresh(IPath p) throws IOException {
        known.removeIf(p::isPrefixOf);
        try (Stream<Path> s = Files.walk(location(p))) {
            s.forEach(f -> known.add(IPath.fromPortableString("/" + dir.relativize(f).toString().replace('\\', '/'))));
        }
    }

    private Path location(IPath p) { return dir.resolve(p.makeRelative().toString()); }

    @SuppressWarnings("unchecked")
    private <T> T handle(Class<T> type, IPath p) {
        return (T) handles.computeIfAbsent(type.getSimpleName() + p, k -> Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {type}, (proxy, m, a) -> answer(proxy, p, m, a)));
    }

    private Object answer(Object proxy, IPath p, Method m, Object[] a) throws Exception {
        switch (m.getName()) {
            case "getName": return p.lastSegment();
            case "getFullPath": return p;
            case "getLocation": return IPath.fromOSString(location(p).toString());
            case "getProject": return project(p.segment(0));
            case "getParent": return p.segmentCount() == 2 ? project(p.segment(0)) : folder(p.removeLastSegments(1).toString());
            case "exists": return known.contains(a == null ? p : p.append((IPath) a[0]));
            case "getCharset": case "getDefaultCharset": return charset;
            case "refreshLocal": refresh(p); return null;
            case "getResourceAttributes":
                if (!known.contains(p)) return null;
                ResourceAttributes attributes = new ResourceAttributes();
                attributes.setReadOnly(!Files.getPosixFilePermissions(location(p)).contains(PosixFilePermission.OWNER_WRITE));
                return attributes;
            case "equals": return proxy == a[0];
            case "hashCode": return System.identityHashCode(proxy);
            case "toString": return p.toString();
            default: throw new UnsupportedOperationException(m.getName());
        }
    }

    /** Puts a workspace whose root is this one behind ResourcesPlugin.getWorkspace(). */
    void install() throws Exception {
        IWorkspaceRoot root = (IWorkspaceRoot) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IWorkspaceRoot.class}, (proxy, m, a) -> {
                    if (m.getName().equals("getProjects"))
                        return known.stream().filter(p -> p.segmentCount() == 1).map(p -> project(p.segment(0))).toArray(IProject[]::new);
                    if (!m.getName().equals("getFileForLocation")) throw new UnsupportedOperationException(m.getName());
                    Path loc = Path.of(((IPath) a[0]).toOSString());
                    return loc.startsWith(dir) && dir.relativize(loc).getNameCount() > 1 ? file("/" + dir.relativize(loc)) : null;
                });
        // Workspace's constructor needs a running platform: the instance is made without it.
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        HostedWorkspace workspace = (HostedWorkspace) unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, HostedWorkspace.class);
        workspace.root = root;
        ResourcesPlugin plugin = new ResourcesPlugin();
        set(ResourcesPlugin.class, null, "plugin", plugin);
        Constructor<?> c = Class.forName(ResourcesPlugin.class.getName() + "$WorkspaceInitCustomizer")
                .getDeclaredConstructor(ResourcesPlugin.class, BundleContext.class);
        c.setAccessible(true);
        Object customizer = c.newInstance(plugin, null);
        set(customizer.getClass(), customizer, "workspace", workspace);
        set(ResourcesPlugin.class, plugin, "workspaceInitCustomizer", customizer);
    }

    static final class HostedWorkspace extends Workspace {
        IWorkspaceRoot root;

        @Override
        public IWorkspaceRoot getRoot() { return root; }
    }

    static void uninstall() throws Exception {
        set(ResourcesPlugin.class, null, "plugin", null);
    }

    private static void set(Class<?> c, Object o, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** The display SWT widgets need; the test is skipped when none can be opened. */
    static Display display() {
        try {
            return Display.getDefault();
        } catch (SWTError | LinkageError e) {
            Assumptions.abort("no display: " + e);
            return null;
        }
    }
}
