package com.ibm.etools.icerse.editor.dialogs.saveas.project;

import com.ibm.etools.icerse.editable.core.IceEditablePlugin;
import com.ibm.etools.icerse.editable.dialogs.AbstractSelectRemoteObjectAPIProviderImpl;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Base for the project save-as dialog configurations. Project filtering in getLogicalProjects
 * depends on the provider passed to setAbstractSelectRemoteObjectAPIProviderImpl.
 */
public abstract class AbstractDefaultProjectDialogConfiguration
{
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Examplesoft, 5724-T07," +             //$NON-NLS-1$
										" Copyright Examplesoft Inc. 2009 All rights reserved." +          //$NON-NLS-1$
										"  US Government Users Restricted Rights - Use, duplication" +//$NON-NLS-1$
										" or disclosure restricted by GSA ADP Schedule Contract with" +//$NON-NLS-1$
										" Examplesoft Inc.";                                                  //$NON-NLS-1$
	/**
	 * Must be set before getLogicalProjects runs, because that method calls it with no null check.
	 */
	protected AbstractSelectRemoteObjectAPIProviderImpl _objProvImpl = null;
	protected Vector<String> _rseProjects = null;


	public AbstractDefaultProjectDialogConfiguration()
	{
		super();
	}

	/**
	 * Get the allowed project natures.
	 * @return a Vector of strings identifying the IDs of the natures allowed in this dialog.
	 * Return null if all natures are allowed.
	 */
	public Vector<String> getAllowedProjectNatures()
	{
		// Null means no nature restriction, not an empty allow list.
		return null;
	}


	/**
	 * Return the workspace projects that are allowed for this dialog.
	 * @return A vector of IProject
	 */
	public Vector<Object> getLogicalProjects()
	{
		// get the IProjects from the workspace
		Vector<Object> projectV = new Vector<Object>();
	 	IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();

	 	for (int i=0; i < projects.length; i++) {
			// generic project nature check - it may or may not be allowed or excluded
		 	if (_objProvImpl.isProjectAllowed(projects[i].getName()) && !_objProvImpl.isProjectNatureExcluded(projects[i]))
		  	{
                // A project is kept if registered projects are not required. Otherwise its nature
                // must also be allowed.
                if(!_objProvImpl.getOnlyAllowRegisteredProjects() || _objProvImpl.isProjectNatureAllowed(projects[i]))
			    {
					projectV.add(projects[i]);	// successful!
					// Runs once for each accepted project. With no accepted projects, the adapter
					// is not registered here.
					IceEditablePlugin.getEditorSystemViewAdapterFactory().registerIProjectAdapter();
				}
		  	}
	 	}
	 	return projectV;
	}


	/**
	 * Get the names of RSE projects (IProject) to hide.
	 * @return the vector of names of projects to hide;
	 * default is ["RemoteSystemsTempFiles", "RemoteSystemsConnections"]
	 */
	public Vector<String> getProjectNamesToHide()
	{
	    // Built on first call. The same Vector is returned afterwards, so anything a caller adds
	    // or removes stays for later calls.
	    if(_rseProjects == null)
	    {
    		_rseProjects = new Vector<String>();
    		_rseProjects.add("RemoteSystemsTempFiles");       //$NON-NLS-1$
    		_rseProjects.add("RemoteSystemsConnections");     //$NON-NLS-1$
	    }
		return _rseProjects;
	}
	/**
	 * Get the IDs of natures to hide.
	 * @return the vector of nature IDs to exclude;
	 *  return null if all natures are allowed.
	 */
	public Vector<String> getProjectNaturesToHide()
	{
		// Null means no nature is hidden.
		return null;
	}

    /**
     * Set the impl so that the excluded, allowed and
     * registered project information can be retrieved.
     * @param objProvImpl
     */
    public void setAbstractSelectRemoteObjectAPIProviderImpl(AbstractSelectRemoteObjectAPIProviderImpl objProvImpl)
    {
        _objProvImpl = objProvImpl;
    }
}
