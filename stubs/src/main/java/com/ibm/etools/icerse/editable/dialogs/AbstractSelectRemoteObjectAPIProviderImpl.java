// Stand-in for the remote-edit editor plug-in's base of the select-object dialog providers,
// com.ibm.etools.icerse.editable.dialogs.AbstractSelectRemoteObjectAPIProviderImpl, which is not
// served. It answers the dialog configurations' project questions from the lists a dialog
// configuration gives: project names to hide, natures allowed (null: all) and natures to hide
// (null: none), and whether only projects of an allowed nature (registered projects) are offered.
package com.ibm.etools.icerse.editable.dialogs;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public abstract class AbstractSelectRemoteObjectAPIProviderImpl
{
	protected Vector<String> _projectNamesToHide;
	protected Vector<String> _allowedProjectNatures;
	protected Vector<String> _projectNaturesToHide;
	protected boolean _onlyAllowRegisteredProjects;

	protected AbstractSelectRemoteObjectAPIProviderImpl(Vector<String> projectNamesToHide, Vector<String> allowedProjectNatures,
			Vector<String> projectNaturesToHide, boolean onlyAllowRegisteredProjects)
	{
		_projectNamesToHide = projectNamesToHide;
		_allowedProjectNatures = allowedProjectNatures;
		_projectNaturesToHide = projectNaturesToHide;
		_onlyAllowRegisteredProjects = onlyAllowRegisteredProjects;
	}

	public boolean isProjectAllowed(String projectName)
	{
		return _projectNamesToHide == null || !_projectNamesToHide.contains(projectName);
	}

	public boolean isProjectNatureExcluded(IProject project)
	{
		return _projectNaturesToHide != null && hasAnyNature(project, _projectNaturesToHide);
	}

	public boolean isProjectNatureAllowed(IProject project)
	{
		return _allowedProjectNatures == null || hasAnyNature(project, _allowedProjectNatures);
	}

	public boolean getOnlyAllowRegisteredProjects()
	{
		return _onlyAllowRegisteredProjects;
	}

	private static boolean hasAnyNature(IProject project, Vector<String> natureIds)
	{
		for (String id : natureIds) {
			try {
				if (project.hasNature(id)) {
					return true;
				}
			}
			catch (CoreException e) {
				// a missing or closed project has no nature
			}
		}
		return false;
	}
}
