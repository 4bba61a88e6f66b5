package com.ibm.systemz.jcl.editor.core.include;

import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;

import org.eclipse.core.resources.IProject;

/**
 * Supplies the name, local path and characters of one INCLUDE group referenced from a JCL source.
 * setStatement re-runs initialization for a different statement.
 */
public interface IIncludeProvider
{
    /*
     * returns the characters associated with the include this is a lazy load
     * where the lazy points to the getPath() URI on the system running the
     * editor.
     */
    public char[] getInputChars();

    /*
     * sets the JCL source project where the include will be relative this is
     * used for looking up or putting things like the source of the include.
     */
    public void setSourceProject(IProject proj);

    /*
     * returns the name of the include (sometimes the actual file name, also
     * known as the group.
     */
    public String getName();

    /*
     * returns the resource path or URI for the include for the local system.
     * This may not be the same as the system where the JCL is hosted.
     */
    public String getPath();

    /*
     * if a different JCL statement should be the subject of this provider. Then
     * the initialization will occur again.
     */
    public void setStatement(IncludeStatement includeStatement);
}
