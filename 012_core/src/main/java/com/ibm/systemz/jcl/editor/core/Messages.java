/*
 * Holds the localized text of the editor's messages as public static String fields that NLS fills
 * from a resource bundle when the class is first loaded. Each field name is the key looked up in
 * the bundle, so other code reads a field such as Messages.INCLUDE_NOT_FOUND directly and gets the
 * text for the current locale. The fields cover include and reference problems, generic parser
 * diagnostics and a set of JCL-specific checks.
 */
package com.ibm.systemz.jcl.editor.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the properties bundle; NLS resolves it through this class's class loader and
     * adds locale suffixes, so moving the properties file away from this name breaks the lookup
     * for every field.
     */
    private static final String BUNDLE_NAME = "com.ibm.systemz.jcl.editor.core.messages"; //$NON-NLS-1$
    /**
     * The fields stay public, static and non-final because NLS assigns them by reflection; a final
     * field could not be filled, and a field whose name has no matching key in the bundle does not
     * receive its real text.
     */
    public static String INCLUDE_NOT_FOUND;
    public static String RECURSIVE_INCLUDE_ERROR;
    public static String EMBEDDED_ERROR;
    public static String EMBEDDED_ERROR_AT_LINE;
    public static String INCLUDE_JOB_TITLE;
    public static String UNRESOLVED_REFERENCE;
    
    /* Parser messages */
    public static String INCORRECT_OPERATION;
    /**
     * Fields are matched by name alone, so adding a message means adding both a field here and a
     * key of exactly the same spelling to the bundle; the order of the declarations has no effect.
     */
    public static String INCORRECT_SYMBOLIC_NAME;
    public static String INCORRECT_JOB_NAME;
    public static String INCORRECT_PROCEDURE_NAME;
    public static String INCORRECT_PROGRAM_NAME;
    public static String INCORRECT_STEP_NAME;
    public static String INCORRECT_OTHER_NAME;
    public static String INCORRECT_GENERIC_NAME;
    public static String INCORRECT_OTHER_VALUE;
    public static String INCORRECT_GENERIC_VALUE;
    public static String INCORRECT_POSPARM;
    public static String INCORRECT_KEYWORDPARM;
    public static String INCORRECT_DISP_STATUS;
    public static String INCORRECT_NORM_DISP;
    public static String INCORRECT_ABNORM_DISP;
    public static String INCORRECT_RECORD_FORMAT;
    public static String INCORRECT_PRIMARY_SPACE;
    public static String INCORRECT_SECONDARY_SPACE;
    public static String INCORRECT_DATASET_NAME;
    public static String INCORRECT_SPACE_PARM;
    public static String INCORRECT_SYSOUT;
    public static String INCORRECT_COND_VALUE;
    public static String INCORRECT_CLASS;
	public static String REGION_VALUE_MAX;
	public static String RANGE_ERROR;
	public static String NAMED_RANGE_ERROR;
	public static String GENERIC_INCORRECT_CHOICE2;
	public static String GENERIC_INCORRECT_CHOICE3;
	public static String REQUIRED_MISSING;
	public static String INCORRECT_CHOICE1;
	public static String INCORRECT_CHOICE2;
	public static String INCORRECT_CHOICE3;
	public static String GENERIC_INCORRECT_SELECTION;
	public static String INCORRECT_SELECTION;
	public static String PARM_CONTINUATION_NOT_FOUND;
	public static String STRING_CONTINUATION_NOT_FOUND;
	public static String COMMENT_CONTINUATION_NOT_FOUND;
	public static String TOO_MANY_PARMS;
	public static String MUTEX_PARMS_CONFLICT;
	public static String REQUIRED_PARM_NOT_FOUND;
	public static String CANNOT_SPECIFY_VALUE_OTHER_PARM;
	public static String CANNOT_SPECIFY_PARM_OTHER_VALUE;
	public static String CANNOT_SPECIFY_VALUE_OTHER_VALUE;
	public static String BAD_JES2STMT;
	public static String BAD_JES2CONTROL;
	public static String BAD_DELIMITER;
	public static String PARM_TOO_LONG;
	public static String DUPLICATE_KW;
	public static String UNEXPECTED_PARM;

	/**
	 * Fields with the JCL prefix follow the same name-to-key rule as the groups above; only their
	 * naming style differs.
	 */
	public static String JCLRECORDTOOLONG;
	public static String JCLOPERATIONMISSING;
	public static String JCLJOBCARDINPROC;
	public static String JCLBADCHAR;
	public static String JCLTOOMANYPARMSFOR;
	public static String JCLCONDTESTS;
	public static String JCLCONDTESTOPERMISSING;
	public static String JCLBADCONDPARM;
	public static String JCLBADTSOUSERID;
	public static String JCLPWDNOTONFIRST;
	public static String JCLBADVOLSEQ;
	public static String JCLSECONDS;
	public static String JCLBADVOLCOUNT;
	public static String JCLSYMPARMNOTINPROC;
	public static String JCLTOOMANYPARMS;
	public static String JCLPGMNOTFIRST;
	public static String JCLBADPROGRAMREF;
	public static String JCLPROCNOTFIRST;
	public static String JCLUNEXPECTEDSUBPARM;
	public static String JCLCONDSUBFIELDS;
	public static String JCLTOOMANYPOSPARMS;
	public static String JCLCONFLICTINGDDPARM;
	public static String JCLUNEXPECTEDPOSPARM;
	public static String JCLBADXXNAME;
	public static String JCLBADOVERLAY;
	public static String JCLBADMODULE;
	public static String JCLCHARTBL;
	public static String JCLBADSYSOUTWRITER;
	public static String JCLBADSYSOUTFORM;
	public static String JCLBADTCAMJOB;
	public static String JCLBADUNIT;
	public static String JCLXXEXPECTED;
	public static String JCLBADSUBPARMKW;
	public static String JCLBADVOLSER;
	public static String JCLBADBACKREF;
	public static String JCLBADVOLSUBKW;
	public static String JCLBADDIRSPACE;
	public static String JCLBADEXPDT;
	public static String JCLBADRETENTION;
	public static String JCLBADNAME;
	public static String JCLBADIDENTIFIER;
	public static String JCLBADFLASHCOUNT;
	public static String JCLBADGROUPID;
	public static String JCLNOTINTEGER;
	public static String JCLBADPAGECOUNT;
	public static String JCLBADUCSSET;
	public static String JCLBADNODE;
	public static String JCLUNKNOWNSUBPARM;
	public static String JCLNOOPERNAME;
	public static String JCLQUOTE;
	public static String JCLSYMPARMLEN;
	public static String JCLNOCHAR;
	public static String JCLNODELIMITER;
	public static String JCLNOSUBPARMKW;
	public static String JCLPARMKWEXPECTED;
	public static String JCLBADPARMVALUELIST;
	public static String JCLLISTPARMS;
	public static String JCLSUBPARMVALUELIST;
	
    static {
        // Runs once during class initialization, which the JVM triggers on the first read of any
        // field, so callers never see a field before it is filled.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
    
    /**
     * Private so the class is used only through its static fields and is never instantiated.
     */
    private Messages() {
    }
}
