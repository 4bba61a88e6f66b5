// Stand-in for the remote-edit editor plug-in's source side of a save-as (the workspace file being
// saved under a new name), com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsSource, which is
// not served. The members the editor calls during a save-as.
package com.ibm.etools.icerse.editor;

import com.ibm.etools.icerse.editable.core.IEditableRemoteFileSource;

import org.eclipse.core.resources.IFile;

public interface IEditableRemoteFileSaveAsSource extends IEditableRemoteFileSource
{
	public IFile getIFile();

	public boolean doPostUploadProcessing();
}
