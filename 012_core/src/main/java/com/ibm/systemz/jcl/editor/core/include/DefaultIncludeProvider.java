package com.ibm.systemz.jcl.editor.core.include;

import com.ibm.systemz.jcl.editor.core.Trace;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;

import java.io.InputStream;
import java.util.HashSet;
import java.util.StringTokenizer;

import lpg.runtime.Monitor;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/*
 * Include provider that looks up the include group file in the
 * workspace, searching the source project and its folders.
 */
public class DefaultIncludeProvider extends AbstractIncludeProvider
{

    public DefaultIncludeProvider(IncludeStatement includeStatement, IProject srcProj, IFile srcFile, Monitor m, boolean useCache,
            int marginR)
    {
        super(includeStatement, srcProj, srcFile, m, useCache, marginR);
    }

    /**
     * Space-separated list in which each entry gets a leading dot. The lone "." becomes length 1
     * and is dropped; the bare name is already covered by the "" entry. Static, because the
     * superclass constructor already searches with it (findPath).
     */
    protected static String EXTENSIONS = "jcl cpy cbl cob cb2 .";

    /**
     * Set by findPath and read by getInputStream and getCharset, so findPath must run first.
     */
    protected IFile includeGroupFile;

    @Override
    protected InputStream getInputStream()
    {
        try
        {
            return (includeGroupFile == null ? null : includeGroupFile.getContents());
        }
        catch (CoreException e)
        {
            Trace.fine(this, "While getting contents of " + includeGroupFile, e);
        }
        return null;
    }

    @Override
    protected String getCharset()
    {
        try
        {
            return (includeGroupFile == null ? null : includeGroupFile.getCharset());
        }
        catch (CoreException e)
        {
            Trace.fine(this, "While getting charset of " + includeGroupFile, e);
        }
        return null;
    }

    @Override
    protected IPath findPath(IProject srcProj, IFile srcFile, String library, String includeGroup)
    {
        Trace.finer(this, "Attempting to find include " + includeGroup + " referenced from original file " + srcFile);
        // Without a project there is nowhere to search.
        if (srcProj == null)
            return null;
        includeGroupFile = findInProject(srcFile, includeGroup, srcProj, EXTENSIONS);
        return (includeGroupFile == null ? null : includeGroupFile.getFullPath());
    }

    protected IFile findInProject(IFile srcFile, String copybook, IContainer cont, String exts)
    {
        StringTokenizer tok = new StringTokenizer(exts);
        // The HashSet drops duplicates, but its iteration order ignores list order, so no
        // extension is preferred within one pass.
        HashSet<String> set = new HashSet<String>();
        String extLater = null;
        set.add("");
        while (tok.hasMoreTokens())
        {
            String ext = tok.nextToken();
            if (ext.charAt(0) != '.')
                ext = '.' + ext;
            if (ext.length() > 1)
            {
                // an extension that would match the source file itself is only tried last
                if (srcFile.getName().equalsIgnoreCase(copybook + ext))
                {
                    extLater = ext;
                }
                else
                    set.add(ext);
            }
        }
        IFile file = findInProject(srcFile, copybook, cont, set.toArray(new String[0]));

        // The fallback pass tries only the deferred extension; the source file itself is still
        // excluded there.
        if (file == null && extLater != null)
            file = findInProject(srcFile, copybook, cont, new String[] { extLater });

        return file;
    }

    protected IFile findInProject(IFile srcFile, String includeGroup, IContainer cont, String[] exts)
    {
        IResource res = null;
        for (int i = 0; i < exts.length; i++)
        {
            // Every extension is tried directly in this container before any subfolder is
            // searched.
            res = cont.getFile(new Path(includeGroup + exts[i])); // this gets a resource in the workspace

            // in order to return an IFile instance we need to
            // pull the 'real' one using the location from the same workspace root
            IResource[] reses = res.getWorkspace().getRoot().findFilesForLocationURI(res.getLocationURI());
            // The first workspace file at the same location replaces the handle; otherwise the
            // handle itself is checked.
            if (reses.length > 0)
            {
                res = reses[0];
            }

            // The source file is never returned as its own include.
            if (res.exists() && !res.equals(srcFile))
                return (IFile) res;
        }
        IResource[] membs;
        try
        {
            membs = cont.members();
        }
        catch (CoreException e)
        {
            Trace.fine(this, "While finding include in project, get members of " + cont + " failed", e);
            return null;
        }
        // Depth-first over subfolders in members() order; the first match wins.
        for (int i = 0; i < membs.length; i++)
            if (membs[i].getType() == IResource.FOLDER)
            {
                res = findInProject(srcFile, includeGroup, (IFolder) membs[i], exts);
                if (res != null && res.exists() && res.getType() == IResource.FILE)
                    return (IFile) res;
            }
        return null;
    }
}
