package com.ibm.systemz.jcl.editor.core;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class JclCore extends AbstractUIPlugin {
	
	public static final String COPYRIGHT = "  Licensed Materials - Property of IBM, " + //$NON-NLS-1$ 
	"5724-T07, " + //$NON-NLS-1$ 
	"Copyright IBM Corporation 2013. " + //$NON-NLS-1$ 
	"All Rights Reserved.  " + //$NON-NLS-1$ 
	"US Government Users Restricted Rights - " + //$NON-NLS-1$ 		
	"Use, duplication or disclosure restricted by " + //$NON-NLS-1$ 		
	"GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	public static final String kPluginID      = "com.ibm.systemz.jcl.editor.core";
	
	protected static JclCore sPlugin = null;
	
	public static final String kLanguageID = "jcl";	
		
	/**
	 * Singleton accessor.
	 */
	public static JclCore getInstance() {
		// The constructor stores itself in sPlugin, so the result of new is not kept here. An
		// instance made this way comes from the constructor, not from bundle activation, so start
		// is not called on it.
		if (sPlugin == null) {
			new JclCore();
		}
		return sPlugin;
	}
	
	/**
	 * The constructor.
	 */
	public JclCore() 
	{
		super();
		// Every construction replaces the singleton, so getInstance returns the most recently
		// created instance.
		sPlugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}	
   		
	/**
	 * Returns the plugin id for this bundle.
	 * 
	 * @return String the plugin id
	 */
	public String getID() {
		return kPluginID;
	}
	
    public String getLanguageID()
    {
    	return kLanguageID;
    }
	
    public static void log(String msg)
    {
    	log( Status.INFO, msg);
    }
    	
    public static void log(int severity, String msg)
    {
    	log( severity, msg, null);
    }
    	
    /**
     * Goes through getInstance, so logging with no instance yet creates one.
     */
    public static void log(int severity, String msg, Throwable e)
    {
    	// Passes -1 as the status code; the plugin id names the source of the log entry.
    	Status status = new Status(severity, JclCore.getInstance().getID(), -1, msg, e);
    	JclCore.getInstance().getLog().log(status);
    }

}
