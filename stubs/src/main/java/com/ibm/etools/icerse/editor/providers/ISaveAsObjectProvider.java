// Stand-in for the remote-edit editor plug-in's save-as provider type (makes the source and target
// of a save-as and checks the target), com.ibm.etools.icerse.editor.providers.ISaveAsObjectProvider,
// which is not served. The members the editor calls.
package com.ibm.etools.icerse.editor.providers;

import com.ibm.etools.icerse.editable.core.providers.IEditableObjectProvider;
import com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsSource;
import com.ibm.etools.icerse.editor.IEditableRemoteFileSaveAsTarget;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public interface ISaveAsObjectProvider extends IEditableObjectProvider
{
	public IEditableRemoteFileSaveAsSource getSource(IFile file);

	public String getSuggestedDefaultTargetName(IEditableRemoteFileSaveAsSource source);

	public String getSuggestedDefaultTargetName(Object targetContainer, IEditableRemoteFileSaveAsSource source);

	public IEditableRemoteFileSaveAsTarget getTarget(Object targetContainer, String targetName);

	public boolean validateTarget(Object targetContainer);

	public SystemMessage validateTarget(Object targetContainer, String targetName);
}
