/*
 * Loads the characters of an INCLUDE group for one JCL include statement. The constructor stores
 * its inputs and calls initialize. initialize uses an inner visitor to take the member name from
 * the statement, then either reuses cached CopybookData or calls initInputChars. initInputChars
 * first calls the subclass findPath, then reads through getInputStream and getCharset, so findPath
 * can record state that those two methods use. Because all of this runs inside the constructor,
 * subclass overrides run before the subclass's own constructor body and field initializers.
 */
package com.ibm.systemz.jcl.editor.core.include;

import com.ibm.systemz.common.editor.cache.CopybookCache;
import com.ibm.systemz.jcl.editor.core.Trace;
import com.ibm.systemz.jcl.editor.core.include.ast.AbstractVisitor;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeMember;
import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import lpg.runtime.Monitor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/*
 * An Abstract Include provider handles some common processing
 * between types.
 * Essentially it handles general assignment for all stock members and assumes
 * that subclasses will provide their own implementations of specific methods
 * to populate their objects.
 */
@SuppressWarnings("restriction")
public abstract class AbstractIncludeProvider implements IIncludeProvider
{

    public AbstractIncludeProvider(IncludeStatement includeStatement, IProject srcProj, IFile srcFile, Monitor m)
    {
        // The shorter constructor turns on the cache and passes 73 as marginR.
        this(includeStatement, srcProj, srcFile, m, true, 73);
    }

    public AbstractIncludeProvider(IncludeStatement includeStatement, IProject srcProj, IFile srcFile, Monitor m, boolean useCache, int marginR)
    {
        this.useCache = useCache;
        this.srcProject = srcProj;
        this.includeStatement = includeStatement;
        // includeStatement must be non-null here. library is set only here, so setStatement keeps
        // the earlier library.
        this.library = includeStatement.getJclLibStatementInDeck();
        this.srcFile = srcFile;
        this.monitor = m;
        this.marginR = marginR;
        initialize();
    }

    protected void initialize()
    {
        // Resetting these first means a statement without an IncludeMember leaves the name null,
        // and nothing from an earlier statement survives setStatement.
        includeFileName = null;
        this.data = new CopybookCache.CopybookData();

        if (includeStatement != null)
        {
            // grab the include file name
            includeStatement.accept(new IncludeStatementVisitor());
            Trace.finer(this, "Initializing INCLUDE group name : " + includeFileName + ", library : " + library);

            if (useCache)
            {
                // The cache is keyed by source file, member name and library. A hit replaces data
                // completely and skips both the lookup and the reading.
                if (CopybookCache.getCopybookData(srcFile, includeFileName, library) != null)
                {
                    Trace.finer(this, "got a copybook cache hit for INCLUDE group "
                            + (library == null || library.isEmpty() ? includeFileName : library + ("." + includeFileName)));
                    this.data = CopybookCache.getCopybookData(srcFile, includeFileName, library);
                }
                else
                {
                    initInputChars();
                }
            }
            else
            {
                initInputChars();
            }
        }
    }

    public char[] getInputChars()
    {
        return data.getInputChars();
    }

    public void setStatement(IncludeStatement includeStatement)
    {
        this.includeStatement = includeStatement;

        initialize();
    }

    protected void initInputChars()
    {
        if (includeFileName == null)
        {
            Trace.fine(this, "IncludeFileName was null, unable to get characters");
            return;
        }

        // findPath may return null. The path in data and the path given to the cache are then null
        // too.
        IPath copybook = findPath(srcProject, srcFile, library, includeFileName);

        data.setPath((copybook == null ? null : copybook.toString()));

        // always store/cache the path
        CopybookCache.storePath(srcFile, includeFileName, library, copybook);

        // try to get the characters from the cache first if
        // configured to use it potentially avoiding the need to
        // do more expensive operations.
        char[] chars;
        // The cached characters are looked up by the resolved path, and only when useCache is set.
        if (useCache && (chars = CopybookCache.getChars(copybook)) != null)
        {
            data.setInputChars(chars);
            return;
        }
        else
        {
            String encoding;
            InputStream stream = getInputStream();
            // A null stream leaves data with its path but no characters.
            if (stream == null)
            {
                return;
            }

            try
            {
                encoding = getCharset();

                Trace.finest(this, "Getting input characters for file: " + srcFile + " and copybook file name " + includeFileName
                        + " with encoding: " + encoding);

                // A null charset falls back to InputStreamReader's default charset.
                InputStreamReader in = (encoding == null ? new InputStreamReader(stream) : new InputStreamReader(stream,
                        encoding));

                // Each read appends up to 5242880 chars by allocating a new array of the combined
                // length. For example, reads of 10 then 4 chars give arrays of length 10, then 14.
                // The loop stops when read returns -1 or 0.
                char[] buffer = new char[5242880];
                char[] chararray = new char[0];
                int len = 0;

                while ((len = in.read(buffer, 0, 5242880)) > 0)
                {
                    char[] temp = new char[chararray.length + len];
                    System.arraycopy(chararray, 0, temp, 0, chararray.length);
                    System.arraycopy(buffer, 0, temp, chararray.length, len);
                    chararray = temp;
                }
                buffer = null;

                in.close();

                data.setInputChars(chararray);
                // The characters are cached under the path stored in data by the lookup above.
                CopybookCache.storeChars(data.getPath(), data.getInputChars());
                return;
            }
            catch (FileNotFoundException e)
            {
                // Read failures are only traced, and data keeps no characters.
                Trace.fine(this, "Exception reading copybook " + (library == null || library.isEmpty() ? includeFileName : library + ("." + includeFileName)), e);
            }
            catch (IOException e)
            {
                Trace.fine(this, "Exception reading copybook " + (library == null || library.isEmpty() ? includeFileName : library + ("." + includeFileName)), e);
            }
            finally
            {
                try
                {
                    // The stream is closed in every case, and errors from closing it are ignored.
                    stream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * Called before getInputStream and getCharset, so an implementation can keep the file it found
     * for them, as DefaultIncludeProvider does.
     */
    protected abstract IPath findPath(IProject srcProj, IFile srcFile, String library, String includeFileName);

    protected abstract InputStream getInputStream();

    protected abstract String getCharset();

    public void setSourceProject(IProject proj)
    {
        this.srcProject = proj;
    }

    public String getName()
    {
        return includeFileName;
    }

    public String getPath()
    {
        return data.getPath();
    }

    public String getLibrary()
    {
        return library;
    }

    private class IncludeStatementVisitor extends AbstractVisitor
    {
        @Override
        public boolean visit(IncludeMember n)
        {
            // The member node's string form becomes the include name that is used as the cache key
            // and in findPath.
            includeFileName = n.toString();
            return true;
        }

        @Override
        public void unimplementedVisitor(String s)
        {
        }
    }

    protected IncludeStatement includeStatement;

    protected String includeFileName;

    /**
     * The constructor replaces this default with the statement's library.
     */
    protected String library = "";

    protected IProject srcProject;

    protected IFile srcFile;

    protected CopybookCache.CopybookData data;

    protected Monitor monitor;

    protected boolean useCache = true;

    protected int marginR;
}
