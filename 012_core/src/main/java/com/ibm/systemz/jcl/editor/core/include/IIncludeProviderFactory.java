package com.ibm.systemz.jcl.editor.core.include;

import com.ibm.systemz.jcl.editor.core.include.ast.IncludeStatement;

import lpg.runtime.Monitor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

/*
 * Factory for include providers.
 */
public interface IIncludeProviderFactory
{
    /*
     * Creates a new copy of an Include Provider for the
     * inStatement. 
     */
    public IIncludeProvider getIncludeProvider(IncludeStatement includestatement, IProject project, IFile srcFile, Monitor m,
            boolean useCache);

    /*
     * Creates a new copy of an Include Provider for the
     * inStatement. 
     */
    public IIncludeProvider getIncludeProvider(IncludeStatement includestatement, IProject project, IFile srcFile, Monitor m,
            boolean useCache, int marginR);

    /*
     * Returns a WEAK, STRONG or NONE constant depending on the level of support offered for the provided Project/File combination
     */
    public int supportLevel(IProject proj, IFile inf);

    /*
     * Includes that are supported should be opened with the opener
     */
    public IEditorPart openIncludeFile(IFile includeFile, IEditorDescriptor editorDesc) throws PartInitException;
    
    
    /*
     * Includes that are supported should be opened with the opener. However, this particular method allows for
     * another piece of information. That is a file reference to the calling file.
     */
    public IEditorPart openIncludeFile(IFile includeFile, IFile callingFile, IEditorDescriptor editorDesc) throws PartInitException;
    
    
    
    /*
     * Includes that are supported should be opened with the opener
     */
    public IAction[] getOpenIncludeFileActions(IFile includeFile, IFile callingFile, IEditorDescriptor editorDesc);

    /**
     * Values returned by supportLevel: NONE is 0, WEAK is 1 and STRONG is 2. Because they are
     * plain ints, levels from several factories compare numerically. Callers and implementations
     * must use these constants, not other numbers, since no other value is defined here.
     */
    public static final int NONE = 0;
    public static final int WEAK = 1;
    public static final int STRONG = 2;
}
