/*
 * Chooses among the include provider factories registered through the includeProvider extension
 * point, and hands the chosen one the work of reading an include, opening it in an editor or
 * building open actions. The factory list is a static field shared by all callers, and initialize
 * fills it lazily on the first call of any public lookup. Each lookup asks every factory for a
 * support level for the project and file, and keeps the highest. When no factory qualifies,
 * getIncludeProvider falls back to DefaultIncludeProvider and the action lookup returns an empty
 * array.
 */
package com.ibm.systemz.jcl.editor.core.include;

import com.ibm.systemz.jcl.editor.core.Trace;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import lpg.runtime.Monitor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class IncludeProviderManager {
    
    /**
     * Null until initialize runs, and non-null afterwards even when no factory loaded, so the
     * registry is read only once and an empty result is never retried.
     */
    protected static List<IIncludeProviderFactory> factories;
    
    /**
     * Creates the list before reading the registry so that the null checks elsewhere treat loading
     * as done. Elements whose factory attribute does not yield an IIncludeProviderFactory are left
     * out, and one whose creation throws CoreException is logged and skipped while the rest still
     * load.
     */
    protected static void initialize() {
        factories = new LinkedList<>(); 
        IExtensionRegistry extReg = Platform.getExtensionRegistry();
        IConfigurationElement configEles[] = extReg.getConfigurationElementsFor("com.ibm.systemz.jcl.editor.core.includeProvider"); //$NON-NLS-1$
        if (configEles == null) {
            return;
        } else {
            for (int i=0; i < configEles.length; i++) {
                try {
                    Object obj = configEles[i].createExecutableExtension("factory"); //$NON-NLS-1$
                    if (obj instanceof IIncludeProviderFactory) {
                        factories.add((IIncludeProviderFactory)obj);
                    }
                    Trace.finer(IncludeProviderManager.class,"Initializing: found includeFactory class "+obj.getClass().getCanonicalName());
                } catch (CoreException e) {
                    Trace.fine(IncludeProviderManager.class,"Exception while trying to create includeFactory",e);
                }
            }
        }
    }
    
	/**
	 * Returns the include provider of the factory with the highest support level,
	 * or a default provider if no single factory is suitable
	 * @param stmt
	 * @param prj
	 * @param file
	 * @param m
	 * @param useCache
	 * @param marginR
	 * @return the include provider
	 */
	public static IIncludeProvider getIncludeProvider(IncludeStatement stmt, IProject prj, IFile file, Monitor m, boolean useCache, int marginR) {
		if (factories == null) {
		    initialize();
		}
		if ((factories != null) && (!factories.isEmpty())) {
		    // The best level starts at zero, so a factory must report at least 1 to be picked; a
		    // factory reporting 0 can raise count but never becomes factory.
		    int supportLevel=0;
		    IIncludeProviderFactory factory = null;
		    int count = 0;
		    for (IIncludeProviderFactory fact : factories) {
		        try {
		            int sl;
		            // A strictly higher level replaces the pick and resets the tie count to 1,
		            // while an equal level only adds to count, so the first factory at the top
		            // level stays chosen.
		            if ((sl = fact.supportLevel(prj, file)) > supportLevel) {
		                supportLevel = sl;
		                factory=fact;
		                count = 1;
		                continue;
		            }
		            if (sl == supportLevel) {
		                count++;
		            }
		        } catch (Exception e) {
		            Trace.fine(IncludeProviderManager.class,"Exception caught trying to choose correct provider",e);
		        }
		    }
		    // Ties fall back only at low levels. Two factories at level 1 give count 2 and a
		    // DefaultIncludeProvider, while two at level 2 return the first one's provider. Having
		    // no factory above level 0 also gives the default.
		    return (factory == null || ((count > 1) && (supportLevel < 2)) ?
		            new DefaultIncludeProvider(stmt, prj, file, m, useCache, marginR) :
		                factory.getIncludeProvider(stmt, prj, file, m, useCache, marginR));
		} else {
		    Trace.fine(IncludeProviderManager.class,"No includeFactories found, returning default");
			return new DefaultIncludeProvider(stmt, prj, file, m, useCache, marginR);
		}
	 }	
    
	/**
	 * Looks at installed Include File openers and opens File with the most appropriate one
	 * @param copybook
	 * @param source
	 * @param editorDescriptor
	 * @throws PartInitException
	 */
    public static IEditorPart openCopybookFile(IPath copybook, IFile source, 
    									IEditorDescriptor editorDescriptor) throws PartInitException {
        IEditorPart part = null;
        // A path with a device that lies outside the workspace location is opened as an external
        // file by URI. When no descriptor is given, the registry's default editor for the file
        // name is tried first, then IDE's lookup. Any other path is resolved as a workspace file
        // and handled by the IFile overload.
        if (copybook.getDevice()!=null && !Platform.getLocation().isPrefixOf(copybook)) {
            if (editorDescriptor==null) {
                IEditorRegistry registry= PlatformUI.getWorkbench().getEditorRegistry();
                editorDescriptor = registry.getDefaultEditor(copybook.lastSegment());
                if (editorDescriptor==null) {
                    editorDescriptor = IDE.getEditorDescriptor(copybook.lastSegment());
                }
            }
            part=IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), (new File(copybook.toString())).toURI(),editorDescriptor.getId(),true);
        } else {
            part = openCopybookFile(ResourcesPlugin.getWorkspace().getRoot().getFile(copybook), source, editorDescriptor);
        }
        return part;
    }
    
    /**
     * Same as the three-argument form, with no preferred editor descriptor.
     */
    public static IEditorPart openCopybookFile(IFile copybook, IFile source) throws PartInitException {
        return openCopybookFile(copybook, source, null);
    }
    
    public static IEditorPart openCopybookFile(IFile copybook, IFile source, 
                                               IEditorDescriptor editorDescriptor) throws PartInitException {
        if (factories == null) {
            initialize();
        }
        if ((factories != null) && (!factories.isEmpty())) {
            int supportLevel=0;
            IIncludeProviderFactory factory = null;
            for (IIncludeProviderFactory fact : factories) {
                int sl;
                // Unlike getIncludeProvider, ties are not counted, so the first factory at the
                // highest level wins even at level 1. An exception from supportLevel is not caught
                // here and reaches the caller.
                if ((sl = fact.supportLevel(copybook.getProject(), copybook)) > supportLevel) {
                    supportLevel = sl;
                    factory=fact;
                }
            }
            IEditorPart retval = null;
            if (factory == null) {
                retval = defaultOpenCopybookFile(copybook, editorDescriptor);
            } else if (factory instanceof IIncludeProviderFactory) {
                retval = factory.openIncludeFile(copybook, source, editorDescriptor);
            }
            return retval;
           
        } else {
            return defaultOpenCopybookFile(copybook, editorDescriptor);
        }
    }

  protected static IEditorPart defaultOpenCopybookFile(IFile file, IEditorDescriptor descriptor) throws PartInitException {
        
             if (descriptor == null) {
                 if (descriptor == null) {
                    IEditorRegistry registry = PlatformUI.getWorkbench().getEditorRegistry();
                    descriptor = registry.getDefaultEditor("FOO.jcl"); //$NON-NLS-1$
                }
            }
            return null;
    }
    
    /**
     * Picks the factory the same way as the IFile form of openCopybookFile and returns its actions
     * for opening the include. With no factories loaded, or none above level 0, the result is an
     * empty array.
     */
    public static IAction[] getOpenIncludeFileActions(IFile include, IFile source, IEditorDescriptor editorDescriptor) {
        if (factories == null) {
            initialize();
        }
        if ((factories != null) && (!factories.isEmpty())) {
            int supportLevel=0;
            IIncludeProviderFactory factory = null;
            for (IIncludeProviderFactory fact : factories) {
                int sl;
                if ((sl = fact.supportLevel(include.getProject(), include)) > supportLevel) {
                    supportLevel = sl;
                    factory=fact;
                }
            }
            IAction[] retval = null;
            if (factory == null) {
                // there is no default
                retval = new IAction[0];
            } else if (factory instanceof IIncludeProviderFactory) {
                retval = factory.getOpenIncludeFileActions(include, source, editorDescriptor);
            }
            return retval;
           
        } else {
            return new IAction[0];
        }
    }
}
