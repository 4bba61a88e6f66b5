/*
 * An Exception subclass with no fields or message, so an instance holds only the stack captured
 * where it was created, and printing it shows that call path.
 */
package com.ibm.psk;

/** Empty exception class; it carries nothing but its stack trace.
 */
class CallStackTrace extends Exception {
    private static final String sccsid = "%W%  %E% %U% %Z%";
    private static final String copyright_notice = "Licensed Materials - Property of Acme Software " +
        "(c) Copyright Acme Software 1998" +
        "     All Rights Reserved." +
        " US Government Users Restricted Rights" +
        " - Use, duplication or disclosure restricted by GSA ADP" +
        " Schedule Contract with Acme Software.";

    /**
     * constructor.
     */
    public CallStackTrace() {
    }
}
